// Stand-in for the Baidu Map SDK's MapStatusUpdateFactory, written from the app's calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * The SDK's factory also builds updates such as newLatLng and zoomTo; this stub offers only
 * newLatLngZoom.
 */
public final class MapStatusUpdateFactory {

    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newLatLngZoom(LatLng target, float zoom) {
        return new MapStatusUpdate(target, zoom);
    }
}
