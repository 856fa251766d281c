/*
 * Stand-in for the AMap location SDK's AMapLocationClient. The "device" is the system property
 * amap.location = "lat,lng" (degrees); unset, it is 31.2304,121.4737. Each startLocation()
 * reports one result to the listener, posted on the main thread: a fix (error code 0, provider
 * "gps") or, when the property is not "lat,lng", a failure with error code 1 and a text naming
 * the bad value. stopLocation()/onDestroy() drop a result not yet delivered.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static final String PROPERTY = "amap.location";
    private static final String DEFAULT_LOCATION = "31.2304,121.4737";
    private static final int ERROR_BAD_LOCATION = 1;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private final Runnable mDeliver = new Runnable() {
        @Override
        public void run() {
            if (mListener != null) {
                mListener.onLocationChanged(readLocation());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void startLocation() {
        mHandler.removeCallbacks(mDeliver);
        mHandler.post(mDeliver);
    }

    public void stopLocation() {
        mHandler.removeCallbacks(mDeliver);
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private static AMapLocation readLocation() {
        String value = System.getProperty(PROPERTY, DEFAULT_LOCATION);
        AMapLocation location = new AMapLocation("gps");
        String[] parts = value.split(",");
        try {
            if (parts.length != 2) {
                throw new NumberFormatException(value);
            }
            double lat = Double.parseDouble(parts[0].trim());
            double lng = Double.parseDouble(parts[1].trim());
            if (Math.abs(lat) > 90 || Math.abs(lng) > 180) {
                throw new NumberFormatException(value);
            }
            location.setLatitude(lat);
            location.setLongitude(lng);
            location.setTime(System.currentTimeMillis());
        } catch (NumberFormatException e) {
            location.setErrorCode(ERROR_BAD_LOCATION);
            location.setErrorInfo("bad " + PROPERTY + " \"" + value + "\"");
        }
        return location;
    }
}
