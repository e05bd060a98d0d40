// Stand-in for AMap's Marker: a marker on the map with its object, icon, visibility and id.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Marker {
    private static int count;
    private final String id = "Marker" + (++count);
    private final List<Marker> map;
    private final LatLng position;
    private BitmapDescriptor icon;
    private boolean visible;
    private Object object;

    /** Made by AMap.addMarker; map is the map's marker list. */
    public Marker(MarkerOptions options, List<Marker> map) {
        this.map = map;
        position = options.position;
        icon = options.icon;
        visible = options.visible;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public ArrayList<BitmapDescriptor> getIcons() {
        return new ArrayList<>(Collections.singletonList(icon));
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Turns the icon in the real map; the stand-in draws nothing. */
    public void setRotateAngle(float rotateAngle) {
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void remove() {
        map.remove(this);
    }

    /** Frees the icon in the real map; nothing to free here. */
    public void destroy() {
    }
}
