/*
 * Stand-in for the AMap search SDK's BusPath: one public-transport route of a BusRouteResult.
 */
package com.amap.api.services.route;

public class BusPath extends Path {

    BusPath(float distance, long duration) {
        super(distance, duration);
    }
}
