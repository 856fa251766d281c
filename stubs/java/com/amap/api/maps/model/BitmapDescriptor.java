/*
 * Stand-in for the AMap map SDK's BitmapDescriptor (a marker's icon). Here an icon is only a
 * name, which the stand-in map view prints; two descriptors with the same name are equal.
 */
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    private final String mName;

    BitmapDescriptor(String name) {
        mName = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BitmapDescriptor && mName.equals(((BitmapDescriptor) o).mName);
    }

    @Override
    public int hashCode() {
        return mName.hashCode();
    }

    @Override
    public String toString() {
        return mName;
    }
}
