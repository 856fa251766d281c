package com.mia.navi.map;

import com.amap.api.location.AMapLocation;

/**
 * Result of MapController.initDefaultLocation: a fix, or a failed attempt whose error code and
 * text are in the AMapLocation.
 */
public interface LocationCallback {

    /** A fix was obtained (error code 0). The spelling is the one implementers use. */
    void onLcationed(AMapLocation location);

    /** Locating failed; getErrorCode() and getErrorInfo() say why. */
    void onError(AMapLocation location);
}
