// Stand-in for the Baidu Map SDK's MarkerOptions, written from the app's calls.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * Builds a Marker from four options only, unlike the Baidu SDK's MarkerOptions, which also takes
 * anchor, zIndex and draggable.
 */
public final class MarkerOptions extends OverlayOptions {

    private LatLng position;
    private Bundle extraInfo;
    private boolean perspective;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public MarkerOptions perspective(boolean perspective) {
        this.perspective = perspective;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    @Override
    Overlay createOverlay() {
        if (position == null) {
            throw new IllegalArgumentException("marker's position can not be null");
        }
        Marker marker = new Marker(position, icon, perspective);
        marker.extraInfo = extraInfo;
        return marker;
    }
}
