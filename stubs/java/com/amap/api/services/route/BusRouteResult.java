/*
 * Stand-in for the AMap search SDK's BusRouteResult: the public-transport routes RouteSearch found between
 * two points.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class BusRouteResult extends RouteResult {
    private final List<BusPath> mPaths;

    BusRouteResult(LatLonPoint startPos, LatLonPoint targetPos, List<BusPath> paths) {
        super(startPos, targetPos);
        mPaths = paths;
    }

    public List<BusPath> getPaths() {
        return mPaths;
    }
}
