/*
 * Stand-in for the AMap map SDK's Marker: a pin on an AMap, made by AMap.addMarker. remove()
 * takes it off its map (through the callback the map gave it).
 */
package com.amap.api.maps.model;

import java.util.ArrayList;

public final class Marker {
    private final LatLng mPosition;
    private final String mTitle;
    private final String mSnippet;
    private final BitmapDescriptor mIcon;
    private Runnable mOnRemove;

    /** Made by the map; onRemove takes the marker off it. */
    public Marker(MarkerOptions options, Runnable onRemove) {
        mPosition = options.getPosition();
        mTitle = options.getTitle();
        mSnippet = options.getSnippet();
        mIcon = options.getIcon();
        mOnRemove = onRemove;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public ArrayList<BitmapDescriptor> getIcons() {
        ArrayList<BitmapDescriptor> icons = new ArrayList<>();
        icons.add(mIcon);
        return icons;
    }

    /** Takes the marker off the map; a second call does nothing. */
    public void remove() {
        Runnable onRemove = mOnRemove;
        mOnRemove = null;
        if (onRemove != null) {
            onRemove.run();
        }
    }
}
