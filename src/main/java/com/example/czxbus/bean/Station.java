/*
 * Holds one station marker's data, namely its id, name, sort value, map position and a selected
 * flag, all set through plain setters with no checks.
 */
package com.example.czxbus.bean;

import com.amap.api.maps.model.LatLng;

/**
 * One station marker of the line.
 */
public class Station {
    private String id;
    private String name;
    /** Position on the line, from 1. */
    private int sort;
    /**
     * The map's LatLng, so a reply position has to be converted before it is stored here.
     */
    private LatLng latLngs;
    /**
     * Starts false; nothing in this class keeps it to a single station.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public LatLng getLatLngs() {
        return latLngs;
    }

    public void setLatLngs(LatLng latLngs) {
        this.latLngs = latLngs;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
