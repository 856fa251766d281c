/*
 * Stand-in for the AMap search SDK's RideRouteResult (cycling routes). The app only receives it
 * in RouteSearch.OnRouteSearchListener.onRideRouteSearched and never asks for one, so it has no
 * members.
 */
package com.amap.api.services.route;

public class RideRouteResult {
}
