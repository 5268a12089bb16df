// Stand-in for the Baidu Map SDK's Marker, written from the app's calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** An icon whose bottom centre sits on its position. */
public final class Marker extends Overlay {

    final LatLng position;
    final BitmapDescriptor icon;
    final boolean perspective;

    Marker(LatLng position, BitmapDescriptor icon, boolean perspective) {
        this.position = position;
        this.icon = icon;
        this.perspective = perspective;
    }

    /** Draws this marker above every other overlay. */
    public void setToTop() {
        if (map != null) {
            map.bringToTop(this);
        }
    }
}
