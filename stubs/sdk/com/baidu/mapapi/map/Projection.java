// Stand-in for the Baidu Map SDK's Projection, written from the app's calls.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Web Mercator with 256-pixel tiles: at zoom z the world is 256 * 2^z pixels wide, and the map's
 * target sits in the centre of the view.
 */
public final class Projection {

    private static final double MAX_LATITUDE = 85.05112878;

    private final LatLng target;
    private final float zoom;
    private final int width;
    private final int height;

    Projection(LatLng target, float zoom, int width, int height) {
        this.target = target;
        this.zoom = zoom;
        this.width = width;
        this.height = height;
    }

    public LatLng fromScreenLocation(Point point) {
        double size = worldSize(zoom);
        double x = lngToX(target.longitude, size) + point.x - width / 2.0;
        double y = latToY(target.latitude, size) + point.y - height / 2.0;
        return new LatLng(yToLat(y, size), xToLng(x, size));
    }

    /**
     * Package-private in this stub, so only the stub's own map classes can call it; the SDK's
     * Projection offers toScreenLocation as a public method.
     */
    Point toScreenLocation(LatLng latLng) {
        double size = worldSize(zoom);
        double x = lngToX(latLng.longitude, size) - lngToX(target.longitude, size) + width / 2.0;
        double y = latToY(latLng.latitude, size) - latToY(target.latitude, size) + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    /** Screen pixels per metre at the given latitude. */
    double pixelsPerMetre(double latitude) {
        double metresPerPixel = 40075016.686 * Math.cos(Math.toRadians(latitude)) / worldSize(zoom);
        return metresPerPixel <= 0 ? 0 : 1 / metresPerPixel;
    }

    /** The target moved by dx, dy screen pixels. */
    LatLng offset(float dx, float dy) {
        double size = worldSize(zoom);
        double x = lngToX(target.longitude, size) + dx;
        double y = latToY(target.latitude, size) + dy;
        return new LatLng(yToLat(y, size), xToLng(x, size));
    }

    private static double worldSize(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    private static double lngToX(double lng, double size) {
        return (lng + 180) / 360 * size;
    }

    private static double latToY(double lat, double size) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, lat))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
    }

    private static double xToLng(double x, double size) {
        double lng = x / size * 360 - 180;
        return ((lng + 180) % 360 + 360) % 360 - 180;
    }

    private static double yToLat(double y, double size) {
        double n = Math.PI * (1 - 2 * y / size);
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }
}
