/*
 * Stand-in for the AMap map SDK's BitmapDescriptorFactory: the default pin in a given hue. The
 * icon is named after the hue ("red", "azure", ...), which is what the stand-in map view prints.
 */
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {
    public static final float HUE_RED = 0.0f;
    public static final float HUE_ORANGE = 30.0f;
    public static final float HUE_GREEN = 120.0f;
    public static final float HUE_AZURE = 210.0f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        String name;
        if (hue == HUE_RED) {
            name = "red";
        } else if (hue == HUE_ORANGE) {
            name = "orange";
        } else if (hue == HUE_GREEN) {
            name = "green";
        } else if (hue == HUE_AZURE) {
            name = "azure";
        } else {
            name = "hue " + hue;
        }
        return new BitmapDescriptor(name);
    }

    /** The pin a marker gets when its options set no icon. */
    static BitmapDescriptor defaultMarker() {
        return defaultMarker(HUE_RED);
    }
}
