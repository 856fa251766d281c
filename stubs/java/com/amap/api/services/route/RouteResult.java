/*
 * Stand-in for the AMap search SDK's RouteResult: the two points a RouteSearch result was found
 * between, shared by the walk, bus and drive results.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public class RouteResult {
    private final LatLonPoint mStartPos;
    private final LatLonPoint mTargetPos;

    RouteResult(LatLonPoint startPos, LatLonPoint targetPos) {
        mStartPos = startPos;
        mTargetPos = targetPos;
    }

    public LatLonPoint getStartPos() {
        return mStartPos;
    }

    public LatLonPoint getTargetPos() {
        return mTargetPos;
    }
}
