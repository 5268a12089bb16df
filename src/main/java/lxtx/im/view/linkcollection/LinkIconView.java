/*
 * Draws one to five coloured icon shapes arranged around the view's centre and lays the same open
 * icon over each of them. onSizeChanged derives the centre, box radius and insets from the new
 * size. onDraw reads those fields and picks a layout from itemCount. setItemCount changes the
 * count and schedules a redraw. Every layout draws all coloured shapes first and the open icons
 * after, so no shape covers an open icon. Counts outside one to five draw nothing.
 */
package lxtx.im.view.linkcollection;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import lxtx.im.app.R;

public class LinkIconView extends View {

    /**
     * Half the side of each square icon box, a quarter of the view width.
     */
    private float radius;
    private float doubleRadius;
    /**
     * Inset of the open icon inside each box in the multi-icon layouts.
     */
    private float openIconOffset;
    /**
     * Inset of the open icon in the single-icon layout, measured against the full-width box.
     */
    private float openIconSpacing;
    /**
     * Stays 0 until setItemCount is called, and onDraw draws nothing for 0.
     */
    private int itemCount;

    /**
     * Integer halves of the size, so odd sizes round down.
     */
    int centerX, centerY;
    /**
     * cos 30°, about 0.866, the sideways offset factor for the two lower triangle icons.
     */
    double hexRatio = Math.sqrt(3) / 2;
    /**
     * Each of the two side-by-side boxes is shifted this far toward the other, so they overlap by
     * twice this width.
     */
    float gap;

    /**
     * Every pentagon box centre lies at distance radius from the centre: the two upper side
     * vertices sit r*sin72 ≈ 0.95r sideways and r*sin18 ≈ 0.31r up, and the lower two sit r*sin36
     * ≈ 0.59r sideways and r*sin54 ≈ 0.81r down.
     */
    double sinTenthPi = Math.sin(Math.PI / 10);  // 18 degrees
    double sinTwoFifthsPi = Math.sin(2 * Math.PI / 5);  // 72 degrees
    double sinFifthPi = Math.sin(Math.PI / 5);  // 36 degrees
    double sinThreeTenthsPi = Math.sin(3 * Math.PI / 10);  // 54 degrees

    /**
     * Colours repeat through indices 0 to 2, so layouts with more than three icons reuse green and
     * violet.
     */
    private Drawable[] linkIcons = new Drawable[] {
            getResources().getDrawable(R.drawable.shape_link_icon_green),
            getResources().getDrawable(R.drawable.shape_link_icon_violet),
            getResources().getDrawable(R.drawable.shape_link_icon_blue)
    };
    /**
     * One drawable is shared by every position, so its bounds must be set immediately before each
     * draw.
     */
    private Drawable openIcon = getResources().getDrawable(R.drawable.ic_link_open);


    public LinkIconView(Context context) {
        super(context);
    }

    public LinkIconView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkIconView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = 21)
    public LinkIconView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // Draws the drawable inset by padding on every side.
    private void drawIcon(Canvas canvas, Drawable drawable, int padding, int left, int top, int right, int bottom) {
        // With width 200 the box is 100 wide and the open icon inset is 16, giving a 68-pixel
        // icon.
        drawable.setBounds(left + padding, top + padding, right - padding, bottom - padding);
        drawable.draw(canvas);
    }

    /**
     * Bounds are set and drawn in one step because the next call moves the same drawable.
     */
    private void drawIcon(Canvas canvas, Drawable drawable, int left, int top, int right, int bottom) {
        drawable.setBounds(left, top, right, bottom);
        drawable.draw(canvas);
    }

    // Two icons side by side, slightly overlapping.
    private void drawDiamondLayout(Canvas canvas) {
        // Width 200 gives centre 100, radius 50 and gap 12.5, so the boxes span 12..112 and
        // 87..187 and overlap by 25 pixels.
        drawIcon(canvas, linkIcons[0], (int) (centerX - doubleRadius + gap), (int) (centerY - radius), (int) (centerX + gap), (int) (centerY + radius));
        drawIcon(canvas, linkIcons[1], (int) (centerX - gap), (int) (centerY - radius), (int) (centerX + doubleRadius - gap), (int) (centerY + radius));

        drawIcon(canvas, openIcon, (int) openIconOffset, (int) (centerX - doubleRadius + gap), (int) (centerY - radius), (int) (centerX + gap), (int) (centerY + radius));
        drawIcon(canvas, openIcon, (int) openIconOffset, (int) (centerX - gap), (int) (centerY - radius), (int) (centerX + doubleRadius - gap), (int) (centerY + radius));
    }

    // Five icons at the corners of a pentagon around the centre, one on top.
    private void drawPentagonLayout(Canvas canvas) {
        // green
        drawIcon(canvas, linkIcons[0], (int) (centerX - radius), (int) (centerY - doubleRadius), (int) (centerX + radius), centerY);
        // violet
        drawIcon(canvas, linkIcons[1],
                (int) (centerX + radius * sinTwoFifthsPi - radius), (int) (centerY - radius * sinTenthPi - radius),
                (int) (centerX + radius * sinTwoFifthsPi + radius), (int) (centerY - radius * sinTenthPi + radius));
        // blue
        drawIcon(canvas, linkIcons[2],
                (int) (centerX + radius * sinFifthPi - radius), (int) (centerY + radius * sinThreeTenthsPi - radius),
                (int) (centerX + radius * sinFifthPi + radius), (int) (centerY + radius * sinThreeTenthsPi + radius));
        // green
        drawIcon(canvas, linkIcons[0],
                (int) (centerX - radius * sinFifthPi - radius), (int) (centerY + radius * sinThreeTenthsPi - radius),
                (int) (centerX - radius * sinFifthPi + radius), (int) (centerY + radius * sinThreeTenthsPi + radius));
        // violet
        drawIcon(canvas, linkIcons[1],
                (int) (centerX - radius * sinTwoFifthsPi - radius), (int) (centerY - radius * sinTenthPi - radius),
                (int) (centerX - radius * sinTwoFifthsPi + radius), (int) (centerY - radius * sinTenthPi + radius));

        // These boxes repeat the shape boxes above exactly, so moving a shape means changing its
        // overlay too.
        drawIcon(canvas, openIcon, (int) openIconOffset, (int) (centerX - radius), (int) (centerY - doubleRadius), (int) (centerX + radius), centerY);
        drawIcon(canvas, openIcon, (int) openIconOffset, (int) (centerX + radius * sinTwoFifthsPi - radius), (int) (centerY - radius * sinTenthPi - radius),
                (int) (centerX + radius * sinTwoFifthsPi + radius), (int) (centerY - radius * sinTenthPi + radius));
        drawIcon(canvas, openIcon, (int) openIconOffset, (int) (centerX + radius * sinFifthPi - radius), (int) (centerY + radius * sinThreeTenthsPi - radius),
                (int) (centerX + radius * sinFifthPi + radius), (int) (centerY + radius * sinThreeTenthsPi + radius));
        drawIcon(canvas, openIcon, (int) openIconOffset, (int) (centerX - radius * sinFifthPi - radius), (int) (centerY + radius * sinThreeTenthsPi - radius),
                (int) (centerX - radius * sinFifthPi + radius), (int) (centerY + radius * sinThreeTenthsPi + radius));
        drawIcon(canvas, openIcon, (int) openIconOffset, (int) (centerX - radius * sinTwoFifthsPi - radius), (int) (centerY - radius * sinTenthPi - radius),
                (int) (centerX - radius * sinTwoFifthsPi + radius), (int) (centerY - radius * sinTenthPi + radius));
    }

    // Four icons above, right of, below and left of the centre.
    private void drawCrossLayout(Canvas canvas) {
        // top green
        drawIcon(canvas, linkIcons[0], (int) (centerX - radius), (int) (centerY - doubleRadius), (int) (centerX + radius), centerY);
        // right violet
        drawIcon(canvas, linkIcons[1], centerX, (int) (centerY - radius), (int) (centerX + doubleRadius), (int) (centerY + radius));
        // bottom blue
        drawIcon(canvas, linkIcons[2], (int) (centerX - radius), centerY, (int) (centerX + radius), (int) (centerY + doubleRadius));
        // left green
        drawIcon(canvas, linkIcons[0], (int) (centerX - doubleRadius), (int) (centerY - radius), centerX, (int) (centerY + radius));

        // Each box centre is radius away from the centre, and neighbouring boxes share an r-by-r
        // square next to it.
        drawIcon(canvas, openIcon, (int) openIconOffset, (int) (centerX - radius), (int) (centerY - doubleRadius), (int) (centerX + radius), centerY);
        drawIcon(canvas, openIcon, (int) openIconOffset, centerX, (int) (centerY - radius), (int) (centerX + doubleRadius), (int) (centerY + radius));
        drawIcon(canvas, openIcon, (int) openIconOffset, (int) (centerX - radius), centerY, (int) (centerX + radius), (int) (centerY + doubleRadius));
        drawIcon(canvas, openIcon, (int) openIconOffset, (int) (centerX - doubleRadius), (int) (centerY - radius), centerX, (int) (centerY + radius));
    }

    // One icon filling the view's width.
    private void drawSingleLayout(Canvas canvas) {
        // The box side equals the width regardless of height, centred on both axes.
        drawIcon(canvas, linkIcons[0], centerX - getWidth() / 2, centerY - getWidth() / 2, centerX + getWidth() / 2, centerY + getWidth() / 2);
        // Width 200 insets by 50 on each side, leaving a 100-pixel open icon inside the 200-pixel
        // shape.
        drawIcon(canvas, openIcon, (int) openIconSpacing, centerX - getWidth() / 2, centerY - getWidth() / 2, centerX + getWidth() / 2, centerY + getWidth() / 2);

    }

    // Three icons around the centre, one on top and two below.
    private void drawTriangleLayout(Canvas canvas) {
        // green
        drawIcon(canvas, linkIcons[0], (int) (centerX - radius), (int) (centerY - doubleRadius), (int) (centerX + radius), centerY);
        // violet
        drawIcon(canvas, linkIcons[1], (int) (centerX + radius * hexRatio - radius), (int) (centerY - radius / 2),
                (int) (centerX + hexRatio * radius + radius), (int) (centerY + 3 * radius / 2));
        // blue
        drawIcon(canvas, linkIcons[2], (int) (centerX - radius * hexRatio - radius), (int) (centerY - radius / 2),
                (int) (centerX - hexRatio * radius + radius), (int) (centerY + 3 * radius / 2));

        // Box centres sit at distance radius, at 90°, -30° and 210°: with radius 50 and centre 100
        // the violet centre is about (143, 125).
        drawIcon(canvas, openIcon, (int) openIconOffset, (int) (centerX - radius), (int) (centerY - doubleRadius), (int) (centerX + radius), centerY);
        drawIcon(canvas, openIcon, (int) openIconOffset, (int) (centerX + radius * hexRatio - radius), (int) (centerY - radius / 2),
                (int) (centerX + hexRatio * radius + radius), (int) (centerY + 3 * radius / 2));
        drawIcon(canvas, openIcon, (int) openIconOffset, (int) (centerX - radius * hexRatio - radius), (int) (centerY - radius / 2),
                (int) (centerX - hexRatio * radius + radius), (int) (centerY + 3 * radius / 2));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Runs before the first draw once the view is laid out; until then all geometry is zero.
        centerX = w / 2;
        centerY = h / 2;

        // w / 4 is integer division before widening, so a width of 202 gives 50, not 50.5, and the
        // height never affects the box size.
        radius = w / 4;
        doubleRadius = radius * 2;

        gap = radius / 4;

        // Radius 50 gives 16.67, truncated to 16 when cast for drawing.
        openIconOffset = radius / 3;
        // Float division, unlike radius, so the fraction is kept until the cast in
        // drawSingleLayout.
        openIconSpacing = w / 4.0F;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Zero, negative and counts above five match no case and leave only the background.
        switch (itemCount) {
            case 1:
                drawSingleLayout(canvas);
                break;
            case 2:
                drawDiamondLayout(canvas);
                break;
            case 3:
                drawTriangleLayout(canvas);
                break;
            case 4:
                drawCrossLayout(canvas);
                break;
            case 5:
                drawPentagonLayout(canvas);
                break;
        }
    }

    /**
     * Geometry is not recomputed here; invalidate only schedules onDraw with the new count.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        invalidate();
    }
}
