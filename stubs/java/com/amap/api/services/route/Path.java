/*
 * Stand-in for the AMap search SDK's Path: one route found by RouteSearch, with its length in
 * metres and its travel time in seconds.
 */
package com.amap.api.services.route;

public class Path {
    private final float mDistance;
    private final long mDuration;

    Path(float distance, long duration) {
        mDistance = distance;
        mDuration = duration;
    }

    public float getDistance() {
        return mDistance;
    }

    public long getDuration() {
        return mDuration;
    }
}
