// Stand-in for the AMap map SDK: a marker on the map. Once pinned to screen pixels it stays over
// the camera's target as the map moves (the stand-in draws nothing, so the pin stands for the map centre).
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class Marker {
    private final AMap map;
    private LatLng position;
    private boolean pinned;

    public Marker(AMap map) {
        this.map = map;
    }

    public LatLng getPosition() {
        return pinned ? map.getCameraPosition().target : position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        pinned = false;
    }

    public void setPositionByPixels(int x, int y) {
        pinned = true;
    }
}
