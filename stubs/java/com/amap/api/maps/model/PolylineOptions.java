/*
 * Stand-in for the AMap map SDK's PolylineOptions: the points of a line to add with
 * AMap.addPolyline.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PolylineOptions {
    private final List<LatLng> mPoints = new ArrayList<>();

    public PolylineOptions add(LatLng... points) {
        mPoints.addAll(Arrays.asList(points));
        return this;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(mPoints);
    }
}
