package com.example.czxbus.bean;

import com.amap.api.maps.model.LatLng;

/**
 * One live bus as the map draws it.
 */
public class BusInfo {
    private String id;
    /** Heading in degrees, turns the bus icon. */
    private double direction;
    private int isArrive;
    private LatLng latLng;

    public void setId(String id) {
        this.id = id;
    }

    public double getDirection() {
        return direction;
    }

    public void setDirection(double direction) {
        this.direction = direction;
    }

    public void setIsArrive(int isArrive) {
        this.isArrive = isArrive;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }
}
