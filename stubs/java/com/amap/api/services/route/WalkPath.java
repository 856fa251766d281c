/*
 * Stand-in for the AMap search SDK's WalkPath: one walking route of a WalkRouteResult.
 */
package com.amap.api.services.route;

public class WalkPath extends Path {

    WalkPath(float distance, long duration) {
        super(distance, duration);
    }
}
