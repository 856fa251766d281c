/*
 * Stand-in for the AMap map SDK's CameraUpdate: a camera move made by CameraUpdateFactory, for
 * AMap.moveCamera. A null target or zoom leaves that part of the camera as it is.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
