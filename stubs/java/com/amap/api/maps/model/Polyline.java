/*
 * Stand-in for the AMap map SDK's Polyline: a line on an AMap, made by AMap.addPolyline.
 * remove() takes it off its map.
 */
package com.amap.api.maps.model;

import java.util.List;

public final class Polyline {
    private final List<LatLng> mPoints;
    private Runnable mOnRemove;

    /** Made by the map; onRemove takes the line off it. */
    public Polyline(PolylineOptions options, Runnable onRemove) {
        mPoints = options.getPoints();
        mOnRemove = onRemove;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public void remove() {
        Runnable onRemove = mOnRemove;
        mOnRemove = null;
        if (onRemove != null) {
            onRemove.run();
        }
    }
}
