/*
 * Stand-in for the AMap search SDK's WalkRouteResult: the walking routes RouteSearch found between
 * two points.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class WalkRouteResult extends RouteResult {
    private final List<WalkPath> mPaths;

    WalkRouteResult(LatLonPoint startPos, LatLonPoint targetPos, List<WalkPath> paths) {
        super(startPos, targetPos);
        mPaths = paths;
    }

    public List<WalkPath> getPaths() {
        return mPaths;
    }
}
