// Stand-in for the Baidu Map SDK's MapStatus, written from the app's calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/** The camera: the point in the view's centre, the zoom level and the visible region. */
public final class MapStatus {

    /**
     * Unlike the SDK's MapStatus, this one has no rotate or overlook, only target, zoom and bound.
     */
    public final LatLng target;
    public final float zoom;
    public final LatLngBounds bound;

    MapStatus(LatLng target, float zoom, LatLngBounds bound) {
        this.target = target;
        this.zoom = zoom;
        this.bound = bound;
    }

    @Override
    public String toString() {
        return "target: " + target + ", zoom: " + zoom + ", bound: " + bound;
    }
}
