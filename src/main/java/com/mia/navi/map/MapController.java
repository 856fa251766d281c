package com.mia.navi.map;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.Path;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The app's wrapper of one AMap map: the venue markers and the one focused marker, the camera, the
 * current location and route search with its overlay.
 * <p>
 * Without a map (createMapIfNeed got no fragment) the marker, camera and overlay calls do nothing;
 * location and route search still work.
 */
public class MapController {
    private static final String TAG = "MapController";

    /** Camera zoom for init() and moveTo(); about a district. */
    private static final float DEFAULT_ZOOM = 15f;

    /** Route search types, as RouteActivity passes them. */
    private static final int TYPE_WALK = 0;
    private static final int TYPE_BUS = 1;
    private static final int TYPE_DRIVE = 2;

    private AMap mAMap;
    /** Markers added by addMarkersToMap, in order. */
    private final List<Marker> mMarkers = new ArrayList<>();
    /** At most one focused marker: adding a new one replaces it. */
    private Marker mFocusMarker;
    /** The route overlay on the map: its line and its start/end markers. */
    private Polyline mRouteLine;
    private final List<Marker> mRouteMarkers = new ArrayList<>();
    private AMapLocationClient mLocationClient;

    public void createMapIfNeed(SupportMapFragment fragment) {
        if (mAMap == null) {
            if (fragment == null) {
                Log.w(TAG, "no map fragment, the map stays empty");
                return;
            }
            mAMap = fragment.getMap();
        }
    }

    public void init() {
        if (mAMap != null) {
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(DEFAULT_ZOOM));
        }
    }

    public void enableCompass() {
        if (mAMap != null) {
            mAMap.getUiSettings().setCompassEnabled(true);
        }
    }

    /**
     * Locates once; the fix or the failure reaches the callback on the main thread.
     */
    public void initDefaultLocation(Context context, final LocationCallback callback) {
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(context);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (callback == null || location == null) {
                    return;
                }
                if (location.getErrorCode() == 0) {
                    callback.onLcationed(location);
                } else {
                    callback.onError(location);
                }
            }
        });
        mLocationClient.startLocation();
    }

    public void setOnMarkClickListener(AMap.OnMarkerClickListener listener) {
        if (mAMap != null) {
            mAMap.setOnMarkerClickListener(listener);
        }
    }

    public void addMarkersToMap(LatLng latLng) {
        if (mAMap == null || latLng == null) {
            return;
        }
        mMarkers.add(mAMap.addMarker(new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))));
    }

    /**
     * Puts the focused marker at latLng and moves the camera there. There is one focused marker,
     * so an earlier one is removed.
     */
    public void addFocuseMarkersToMap(LatLng latLng) {
        if (mAMap == null || latLng == null) {
            return;
        }
        if (mFocusMarker != null) {
            mFocusMarker.remove();
        }
        mFocusMarker = mAMap.addMarker(new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
        moveTo(latLng);
    }

    /**
     * Removes the markers of addMarkersToMap, and the focused marker too when withFocus is true.
     * The route overlay stays.
     */
    public void clearMarkers(boolean withFocus) {
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        mMarkers.clear();
        if (withFocus && mFocusMarker != null) {
            mFocusMarker.remove();
            mFocusMarker = null;
        }
    }

    public void moveTo(LatLng latLng) {
        if (mAMap != null && latLng != null) {
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM));
        }
    }

    /**
     * Searches a route from -> to. type picks the search (0 walk, 1 bus, 2 drive; other values
     * do nothing) and mode is that search's mode; the result reaches listener.
     */
    public void route(Context context, LatLng from, LatLng to, RouteSearch.OnRouteSearchListener listener, int mode, int type) {
        if (from == null || to == null) {
            return;
        }
        RouteSearch search = new RouteSearch(context);
        search.setRouteSearchListener(listener);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(toPoint(from), toPoint(to));
        switch (type) {
            case TYPE_WALK:
                search.calculateWalkRouteAsyn(new RouteSearch.WalkRouteQuery(fromAndTo, mode));
                break;
            case TYPE_BUS:
                search.calculateBusRouteAsyn(new RouteSearch.BusRouteQuery(fromAndTo, mode, "", 0));
                break;
            case TYPE_DRIVE:
                search.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo, mode, null, null, ""));
                break;
            default:
                Log.w(TAG, "unknown route type " + type);
                break;
        }
    }

    public void addWalkRouteOverlay(Context context, WalkPath path, LatLonPoint from, LatLonPoint to) {
        addRouteOverlay("步行", path, from, to);
    }

    public void addBusRouteOverlay(Context context, BusPath path, LatLonPoint from, LatLonPoint to) {
        addRouteOverlay("公交", path, from, to);
    }

    public void addDriveRouteOverlay(Context context, DrivePath path, LatLonPoint from, LatLonPoint to) {
        addRouteOverlay("驾车", path, from, to);
    }

    /**
     * Stops locating and takes everything this controller drew off the map.
     */
    public void destroy() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        clearMarkers(true);
        removeRouteOverlay();
        mAMap = null;
    }

    /**
     * Replaces the route overlay: a line from -> to, a start marker and an end marker whose
     * snippet gives the mode, distance and time of the path.
     */
    private void addRouteOverlay(String modeName, Path path, LatLonPoint from, LatLonPoint to) {
        if (mAMap == null || path == null || from == null || to == null) {
            return;
        }
        removeRouteOverlay();
        LatLng start = toLatLng(from);
        LatLng end = toLatLng(to);
        mRouteLine = mAMap.addPolyline(new PolylineOptions().add(start, end));
        mRouteMarkers.add(mAMap.addMarker(new MarkerOptions().position(start).title("起点")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))));
        long minutes = Math.max(1, Math.round(path.getDuration() / 60.0));
        String snippet = String.format(Locale.US, "%s %.2f公里 约%d分钟", modeName, path.getDistance() / 1000f, minutes);
        mRouteMarkers.add(mAMap.addMarker(new MarkerOptions().position(end).title("终点").snippet(snippet)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE))));
    }

    private void removeRouteOverlay() {
        if (mRouteLine != null) {
            mRouteLine.remove();
            mRouteLine = null;
        }
        for (Marker marker : mRouteMarkers) {
            marker.remove();
        }
        mRouteMarkers.clear();
    }

    private static LatLonPoint toPoint(LatLng latLng) {
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
