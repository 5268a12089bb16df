/*
 * FlowLayout overrides the four snap decisions of DragLayout with a fling-or-halfway rule. Each
 * override applies only when the velocity points its way. It snaps if the speed reaches the 300dp
 * threshold or the layer has scrolled halfway to its limit. For any other velocity it defers to
 * DragLayout. Every constructor calls initThresholds, so the thresholds are always set before any
 * snap check.
 */
package lxtx.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * 自定义FlowLayout类，继承自DragLayout，用于实现带有阈值判断的流布局
 */
public class FlowLayout extends DragLayout {

    // 定义水平和垂直方向的阈值
    private int horizontalThreshold;
    private int verticalThreshold;

    // 构造函数，初始化阈值
    public FlowLayout(Context context) {
        super(context);
        initThresholds();
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initThresholds();
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initThresholds();
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initThresholds();
    }

    // 初始化阈值
    private void initThresholds() {
        // 设置阈值为300dp对应的像素值
        int screenWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getContext().getResources().getDisplayMetrics());
        // Both thresholds are the same converted value. At a display density of 2.0, 300dp becomes
        // 600, and speeds are compared straight against that number.
        horizontalThreshold = screenWidth;
        verticalThreshold = screenWidth;
    }

    @Override
    protected boolean shouldSnapUp(float xv, float yv) {
        // Example with threshold 600: yv of -700 snaps up whatever the position. yv of -200 snaps
        // only if curScroll is at least maxScroll/2 in integer division, so a max of 401 needs at
        // least 200.
        if (yv < 0) {
            int maxScroll = getVerticalLayerScrollMax();
            int curScroll = getLayerScrollY();
            return Math.abs(yv) >= verticalThreshold || curScroll >= maxScroll / 2;
        }
        return super.shouldSnapUp(xv, yv);
    }

    @Override
    protected boolean shouldSnapLeft(float xv, float yv) {
        // A positive xv is the only case handled here. curScroll is measured against half of the
        // horizontal minimum, rounded toward zero by integer division.
        if (xv > 0) {
            int minScroll = getHorizontalLayerScrollMin();
            int curScroll = getLayerScrollX();
            return Math.abs(xv) >= horizontalThreshold || curScroll <= minScroll / 2;
        }
        return super.shouldSnapLeft(xv, yv);
    }

    @Override
    protected boolean shouldSnapRight(float xv, float yv) {
        // This mirrors shouldSnapUp on the horizontal axis. A negative xv snaps right on speed
        // alone, or once curScroll reaches half of the horizontal maximum.
        if (xv < 0) {
            int maxScroll = getHorizontalLayerScrollMax();
            int curScroll = getLayerScrollX();
            return Math.abs(xv) >= horizontalThreshold || curScroll >= maxScroll / 2;
        }
        return super.shouldSnapRight(xv, yv);
    }

    @Override
    protected boolean shouldSnapDown(float xv, float yv) {
        // This mirrors shouldSnapLeft on the vertical axis. A positive yv snaps down on speed
        // alone, or once curScroll is at or below half of the vertical minimum.
        if (yv > 0) {
            int minScroll = getVerticalLayerScrollMin();
            int curScroll = getLayerScrollY();
            return Math.abs(yv) >= verticalThreshold || curScroll <= minScroll / 2;
        }
        return super.shouldSnapDown(xv, yv);
    }

}
