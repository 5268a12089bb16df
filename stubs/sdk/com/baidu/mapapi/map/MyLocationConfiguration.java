// Stand-in for the Baidu Map SDK's MyLocationConfiguration, written from the app's calls.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    /**
     * The SDK's LocationMode also has FOLLOWING and COMPASS; this stub has only NORMAL, which a
     * null mode falls back to.
     */
    public enum LocationMode {
        NORMAL
    }

    public final LocationMode locationMode;
    public final boolean enableDirection;
    public final BitmapDescriptor customMarker;
    /** Colours of the accuracy circle drawn around the location; transparent hides it. */
    public int accuracyCircleFillColor = 0x4d1e90ff;
    public int accuracyCircleStrokeColor = 0xff1e90ff;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.locationMode = mode == null ? LocationMode.NORMAL : mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }
}
