// Stand-in for the Baidu Map SDK's BaiduMap, written from the app's calls.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps what the app puts on the map (overlays, the info window, the location layer) and the
 * camera, and tells the listeners about moves, taps and loading. TextureMapView draws it.
 */
public class BaiduMap {

    private static final float MAX_ZOOM = 21f;
    private static final float MIN_ZOOM = 4f;

    private final TextureMapView view;
    private final List<Overlay> overlays = new ArrayList<>();

    private LatLng target = new LatLng(0, 0);
    private float zoom = 12f;
    private float maxZoom = MAX_ZOOM;
    private float minZoom = MIN_ZOOM;

    private boolean myLocationEnabled;
    private MyLocationConfiguration locationConfiguration;
    private MyLocationData locationData;
    private InfoWindow infoWindow;
    private boolean loaded;

    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener statusChangeListener;
    private OnMapLoadedCallback loadedCallback;

    BaiduMap(TextureMapView view) {
        this.view = view;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public float getMaxZoomLevel() {
        return maxZoom;
    }

    public float getMinZoomLevel() {
        return minZoom;
    }

    /** Limits the zoom to [min, max] within the supported range; a max below min is ignored. */
    public void setMaxAndMinZoomLevel(float max, float min) {
        if (max < min) return;
        maxZoom = Math.min(MAX_ZOOM, max);
        minZoom = Math.max(MIN_ZOOM, min);
        zoom = clampZoom(zoom);
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        locationConfiguration = configuration;
        view.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
        view.invalidate();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    /** A callback set after the map has loaded is called once, on the next main-loop turn. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (loaded && callback != null) {
            view.post(callback::onMapLoaded);
        }
    }

    /** Moves the camera at once; the listener sees the move as one made by the app. */
    public void animateMapStatus(MapStatusUpdate update) {
        if (update == null) return;
        // The SDK animates the camera over a short time and calls onMapStatusChange as it goes.
        // This stub sets the camera in one step and calls the start, one change and the finish
        // before it returns.
        moveStarted(OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
        if (update.target != null) {
            target = update.target;
        }
        zoom = clampZoom(update.zoom);
        view.requestLayout();
        view.invalidate();
        moveFinished();
    }

    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) return null;
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    /** Shows one info window at a time: a new one replaces the last. */
    public void showInfoWindow(InfoWindow window) {
        if (infoWindow != null) {
            view.removeView(infoWindow.view);
        }
        infoWindow = window;
        if (window != null && window.view != null) {
            if (window.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) window.view.getParent()).removeView(window.view);
            }
            view.addView(window.view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** Removes every overlay and the info window; the location layer stays. */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        showInfoWindow(null);
        view.invalidate();
    }

    public Projection getProjection() {
        return new Projection(target, zoom, view.getWidth(), view.getHeight());
    }

    /** Draws the map view into a bitmap and hands it over on the next main-loop turn. */
    public void snapshot(SnapshotReadyCallback callback) {
        if (callback == null) return;
        Bitmap bitmap = Bitmap.createBitmap(
                Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        view.post(() -> callback.onSnapshotReady(bitmap));
    }

    // What TextureMapView draws and reports.

    List<Overlay> overlays() {
        return Collections.unmodifiableList(overlays);
    }

    InfoWindow infoWindow() {
        return infoWindow;
    }

    MyLocationData locationData() {
        return myLocationEnabled ? locationData : null;
    }

    MyLocationConfiguration locationConfiguration() {
        return locationConfiguration;
    }

    void removeOverlay(Overlay overlay) {
        if (overlays.remove(overlay)) {
            view.invalidate();
        }
    }

    void bringToTop(Overlay overlay) {
        if (overlays.remove(overlay)) {
            overlays.add(overlay);
            view.invalidate();
        }
    }

    void onLoaded() {
        if (loaded) return;
        loaded = true;
        if (loadedCallback != null) {
            loadedCallback.onMapLoaded();
        }
    }

    /** The topmost marker whose icon covers the point, told to the click listener. */
    boolean onTap(float x, float y) {
        Projection projection = getProjection();
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay overlay = overlays.get(i);
            if (!(overlay instanceof Marker)) continue;
            Marker marker = (Marker) overlay;
            if (marker.icon == null) continue;
            Point p = projection.toScreenLocation(marker.position);
            int w = marker.icon.bitmap.getWidth();
            int h = marker.icon.bitmap.getHeight();
            if (x >= p.x - w / 2f && x <= p.x + w / 2f && y >= p.y - h && y <= p.y) {
                return markerClickListener != null && markerClickListener.onMarkerClick(marker);
            }
        }
        return false;
    }

    void gestureStarted() {
        moveStarted(OnMapStatusChangeListener.REASON_GESTURE);
    }

    /** Drags the map by dx, dy pixels: the target moves the opposite way under the finger. */
    void gestureMoved(float dx, float dy) {
        target = getProjection().offset(-dx, -dy);
        view.requestLayout();
        view.invalidate();
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChange(status());
        }
    }

    void gestureFinished() {
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeFinish(status());
        }
    }

    private void moveStarted(int reason) {
        if (statusChangeListener == null) return;
        MapStatus status = status();
        statusChangeListener.onMapStatusChangeStart(status);
        statusChangeListener.onMapStatusChangeStart(status, reason);
    }

    private void moveFinished() {
        if (statusChangeListener == null) return;
        MapStatus status = status();
        statusChangeListener.onMapStatusChange(status);
        statusChangeListener.onMapStatusChangeFinish(status);
    }

    private MapStatus status() {
        Projection projection = getProjection();
        LatLng southwest = projection.fromScreenLocation(new Point(0, view.getHeight()));
        LatLng northeast = projection.fromScreenLocation(new Point(view.getWidth(), 0));
        return new MapStatus(target, zoom, new LatLngBounds(northeast, southwest));
    }

    private float clampZoom(float value) {
        return Math.max(minZoom, Math.min(maxZoom, value));
    }

    public interface OnMarkerClickListener {
        /** Returns true when the click is consumed. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap bitmap);
    }

    /**
     * The SDK also has REASON_API_ANIMATION, 2, for animations the SDK starts on its own; this
     * stub defines and reports only 1 and 3.
     */
    public interface OnMapStatusChangeListener {

        /** A move made by the user's gesture. */
        int REASON_GESTURE = 1;
        /** A move made by the app through animateMapStatus. */
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }
}
