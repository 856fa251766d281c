/*
 * Stand-in for the AMap search SDK's RouteSearch (route planning service). A search answers on
 * the main thread (posted, never inside the calculate call) with code 1000 and one path: the
 * straight line between the two points, its distance by the haversine formula and its time from
 * a speed per kind (walk 5 km/h, bus 20 km/h, drive 40 km/h). The query's mode, city and other
 * options do not change the answer. A query without both points answers code 1901 and no result.
 */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

public class RouteSearch {
    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_INVALID_PARAMETER = 1901;
    private static final double EARTH_RADIUS_M = 6371000.0;
    private static final double WALK_SPEED_MPS = 5 / 3.6;
    private static final double BUS_SPEED_MPS = 20 / 3.6;
    private static final double DRIVE_SPEED_MPS = 40 / 3.6;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int code);

        void onDriveRouteSearched(DriveRouteResult result, int code);

        void onWalkRouteSearched(WalkRouteResult result, int code);

        void onRideRouteSearched(RideRouteResult result, int code);
    }

    /** Start and end of a route search. */
    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    /**
     * The SDK's query classes and FromAndTo offer getters such as getFromAndTo(), getFrom() and
     * getTo(). In this stub they have none: their package-private fields are read only by
     * RouteSearch itself.
     */
    public static class WalkRouteQuery {
        final FromAndTo fromAndTo;
        final int mode;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }
    }

    public static class BusRouteQuery {
        final FromAndTo fromAndTo;
        final int mode;
        final String city;
        final int nightFlag;

        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.city = city;
            this.nightFlag = nightFlag;
        }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;
        final int mode;
        final List<LatLonPoint> passedByPoints;
        final List<List<LatLonPoint>> avoidPolygons;
        final String avoidRoad;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedByPoints = passedByPoints;
            this.avoidPolygons = avoidPolygons;
            this.avoidRoad = avoidRoad;
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener mListener;

    /**
     * The context is neither kept nor used here, whereas the SDK's RouteSearch needs it to run its
     * searches over the network.
     */
    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        mListener = listener;
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        final FromAndTo fromAndTo = query.fromAndTo;
        post(new Runnable() {
            @Override
            public void run() {
                if (!valid(fromAndTo)) {
                    mListener.onWalkRouteSearched(null, CODE_INVALID_PARAMETER);
                    return;
                }
                double distance = distance(fromAndTo.from, fromAndTo.to);
                WalkPath path = new WalkPath((float) distance, duration(distance, WALK_SPEED_MPS));
                mListener.onWalkRouteSearched(new WalkRouteResult(fromAndTo.from, fromAndTo.to,
                        Collections.singletonList(path)), CODE_SUCCESS);
            }
        });
    }

    public void calculateBusRouteAsyn(BusRouteQuery query) {
        final FromAndTo fromAndTo = query.fromAndTo;
        post(new Runnable() {
            @Override
            public void run() {
                if (!valid(fromAndTo)) {
                    mListener.onBusRouteSearched(null, CODE_INVALID_PARAMETER);
                    return;
                }
                double distance = distance(fromAndTo.from, fromAndTo.to);
                BusPath path = new BusPath((float) distance, duration(distance, BUS_SPEED_MPS));
                mListener.onBusRouteSearched(new BusRouteResult(fromAndTo.from, fromAndTo.to,
                        Collections.singletonList(path)), CODE_SUCCESS);
            }
        });
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        final FromAndTo fromAndTo = query.fromAndTo;
        post(new Runnable() {
            @Override
            public void run() {
                if (!valid(fromAndTo)) {
                    mListener.onDriveRouteSearched(null, CODE_INVALID_PARAMETER);
                    return;
                }
                double distance = distance(fromAndTo.from, fromAndTo.to);
                DrivePath path = new DrivePath((float) distance, duration(distance, DRIVE_SPEED_MPS));
                mListener.onDriveRouteSearched(new DriveRouteResult(fromAndTo.from, fromAndTo.to,
                        Collections.singletonList(path)), CODE_SUCCESS);
            }
        });
    }

    /** Runs the answer later on the main thread, if a listener is set by then. */
    private void post(final Runnable answer) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    answer.run();
                }
            }
        });
    }

    private static boolean valid(FromAndTo fromAndTo) {
        return fromAndTo != null && fromAndTo.from != null && fromAndTo.to != null;
    }

    /** Great-circle distance in metres (haversine). */
    private static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Seconds to cover distance metres at speed metres per second. */
    private static long duration(double distance, double speed) {
        return Math.round(distance / speed);
    }
}
