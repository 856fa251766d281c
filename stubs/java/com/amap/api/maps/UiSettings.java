/*
 * Stand-in for the AMap map SDK's UiSettings: the map's on-screen controls; here only the
 * compass, which the stand-in map view lists when it is on.
 */
package com.amap.api.maps;

public final class UiSettings {
    private final AMap mMap;
    boolean compassEnabled;

    UiSettings(AMap map) {
        mMap = map;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
        mMap.render();
    }
}
