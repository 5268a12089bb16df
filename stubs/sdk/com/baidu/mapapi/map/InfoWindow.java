// Stand-in for the Baidu Map SDK's InfoWindow, written from the app's calls.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

    final View view;
    final LatLng position;
    /** Pixels from the position to the window's bottom edge; negative values lift it up. */
    final int yOffset;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
        this.position = position;
        this.yOffset = yOffset;
    }
}
