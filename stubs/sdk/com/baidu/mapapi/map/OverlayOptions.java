// Stand-in for the Baidu Map SDK's OverlayOptions, written from the app's calls.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    /** Builds the overlay that BaiduMap.addOverlay puts on the map. */
    abstract Overlay createOverlay();
}
