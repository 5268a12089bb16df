// Stand-in for the Baidu Map SDK's TextureMapView, written from the app's calls.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

/**
 * Draws the map's markers, the location layer and the info window on a plain background (there
 * are no map tiles). A drag moves the camera as a gesture and a tap on a marker clicks it. The map
 * counts as loaded once the view is attached to a window.
 */
public class TextureMapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private boolean resumed = true;
    private boolean dragging;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public BaiduMap getMap() {
        return map;
    }

    /** The stand-in draws no zoom buttons, so there is nothing to show or hide. */
    public void showZoomControls(boolean show) {
    }

    /** While paused the view ignores touches. */
    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
        dragging = false;
    }

    public void onDestroy() {
        onPause();
        map.clear();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(map::onLoaded);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = map.infoWindow();
        if (window == null || window.view == null || window.view.getParent() != this) return;
        // The window stands centred above its position, its bottom yOffset pixels below it.
        View child = window.view;
        Point p = map.getProjection().toScreenLocation(window.position);
        int childLeft = p.x - child.getMeasuredWidth() / 2;
        int childBottom = p.y + window.yOffset;
        child.layout(childLeft, childBottom - child.getMeasuredHeight(),
                childLeft + child.getMeasuredWidth(), childBottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection projection = map.getProjection();
        drawLocation(canvas, projection);
        for (Overlay overlay : map.overlays()) {
            if (!(overlay instanceof Marker)) continue;
            Marker marker = (Marker) overlay;
            if (marker.icon == null) continue;
            Point p = projection.toScreenLocation(marker.position);
            canvas.drawBitmap(marker.icon.bitmap,
                    p.x - marker.icon.bitmap.getWidth() / 2f, p.y - marker.icon.bitmap.getHeight(), null);
        }
    }

    private void drawLocation(Canvas canvas, Projection projection) {
        MyLocationData data = map.locationData();
        if (data == null) return;
        MyLocationConfiguration configuration = map.locationConfiguration();
        Point p = projection.toScreenLocation(new LatLng(data.latitude, data.longitude));
        float radius = (float) (data.accuracy * projection.pixelsPerMetre(data.latitude));
        int fill = configuration == null ? 0x4d1e90ff : configuration.accuracyCircleFillColor;
        int stroke = configuration == null ? 0xff1e90ff : configuration.accuracyCircleStrokeColor;
        if (radius > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fill);
            canvas.drawCircle(p.x, p.y, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(stroke);
            canvas.drawCircle(p.x, p.y, radius, paint);
        }
        if (configuration != null && configuration.customMarker != null) {
            canvas.save();
            if (configuration.enableDirection) {
                canvas.rotate(data.direction, p.x, p.y);
            }
            canvas.drawBitmap(configuration.customMarker.bitmap,
                    p.x - configuration.customMarker.bitmap.getWidth() / 2f,
                    p.y - configuration.customMarker.bitmap.getHeight() / 2f, null);
            canvas.restore();
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLUE);
            canvas.drawCircle(p.x, p.y, 8 * getResources().getDisplayMetrics().density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!resumed || !isEnabled()) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastX = x;
                lastY = y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
                    dragging = true;
                    map.gestureStarted();
                }
                if (dragging) {
                    map.gestureMoved(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    map.gestureFinished();
                } else if (!map.onTap(x, y)) {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    map.gestureFinished();
                }
                return true;
            // Extra pointers land here and are ignored, so this stub has no pinch zoom, unlike the
            // SDK's map view, which zooms on a two-finger pinch.
            default:
                return true;
        }
    }
}
