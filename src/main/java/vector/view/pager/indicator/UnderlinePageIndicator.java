/*
 * The pager's callbacks feed currentPage, positionOffset and scrollState, and onDraw turns them
 * into one rectangle per frame. Fading works only through the paint's alpha. fadeRunnable lowers
 * it by fadeBy every FADE_FRAME_MS until it reaches zero, scroll movement resets it to full, and
 * coming to rest schedules the runnable after fadeDelay. setViewPager must come before
 * setCurrentItem, which throws while no pager is bound.
 */
package vector.view.pager.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a line under the current page that slides along while the pager scrolls. Each page owns
 * an equal slot of the width; a line width of 0 fills the slot, otherwise the line is centred in
 * it. With fades on, the line fades out a while after the pager comes to rest.
 */
public class UnderlinePageIndicator extends View implements PageIndicator {

    /**
     * Interval between fade steps in ms; it also divides fadeLength into a step count.
     */
    private static final int FADE_FRAME_MS = 30;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int scrollState;
    private int currentPage;
    /**
     * Fraction of the way to the next page, from 0 to 1, as the pager reports it.
     */
    private float positionOffset;

    private boolean fades = true;
    /**
     * Milliseconds of full visibility after the pager rests, before fading starts.
     */
    private int fadeDelay = 300;
    /**
     * Approximate total length of a fade in ms; see updateFadeStep.
     */
    private int fadeLength = 400;
    /**
     * Alpha removed per step, derived from fadeLength.
     */
    private int fadeBy;
    private boolean corner;
    private int lineWidth;
    private int selectedColor = Color.BLACK;

    /**
     * Each run takes one step off the alpha and reposts itself until the alpha reaches 0; turning
     * fades off stops it at its next run.
     */
    private final Runnable fadeRunnable = new Runnable() {
        @Override
        public void run() {
            if (!fades) return;
            int alpha = Math.max(paint.getAlpha() - fadeBy, 0);
            paint.setAlpha(alpha);
            invalidate();
            if (alpha > 0) {
                postDelayed(this, FADE_FRAME_MS);
            }
        }
    };

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setColor(selectedColor);
        // The field initializers have run by now. Computing the step here keeps fadeBy from
        // staying 0, which would never fade.
        updateFadeStep();
    }

    public boolean getFades() {
        return fades;
    }

    public void setFades(boolean fades) {
        // An unchanged value returns early, so a running fade is not restarted.
        if (fades == this.fades) return;
        this.fades = fades;
        // Drops any pending step before switching mode.
        removeCallbacks(fadeRunnable);
        if (fades) {
            // Turning fades on starts fading at once, without fadeDelay.
            post(fadeRunnable);
        } else {
            // Without fades the line stays fully opaque.
            paint.setAlpha(0xFF);
            invalidate();
        }
    }

    public int getFadeDelay() {
        return fadeDelay;
    }

    public void setFadeDelay(int fadeDelay) {
        // Read only when the next rest schedules a fade.
        this.fadeDelay = fadeDelay;
    }

    public int getFadeLength() {
        return fadeLength;
    }

    public void setFadeLength(int fadeLength) {
        this.fadeLength = fadeLength;
        updateFadeStep();
    }

    private void updateFadeStep() {
        // Example: 400 / 30 = 13 steps, and 255 / 13 = 19 alpha per step, so 14 runs, about 420
        // ms, reach 0. Lengths under 30 ms give one full step, and the max also keeps the divisor
        // above 0.
        fadeBy = 0xFF / Math.max(fadeLength / FADE_FRAME_MS, 1);
    }

    /**
     * Rounded line ends, with a radius of half the line height.
     */
    public boolean isCorner() {
        return corner;
    }

    public void setCorner(boolean corner) {
        this.corner = corner;
        invalidate();
    }

    public int getLineWidth() {
        return lineWidth;
    }

    /**
     * Line width in px; 0 fills the page's slot.
     */
    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        // Paint.setColor also replaces the alpha, so the current fade level is saved and restored.
        int alpha = paint.getAlpha();
        paint.setColor(selectedColor);
        paint.setAlpha(alpha);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a pager with an adapter is bound.
        if (viewPager == null || viewPager.getAdapter() == null) return;
        int count = viewPager.getAdapter().getCount();
        if (count == 0) return;
        // After the adapter shrank, the pager jumps to its last page and this frame is skipped;
        // setCurrentItem invalidates, so the next frame draws the line.
        if (currentPage >= count) {
            setCurrentItem(count - 1);
            return;
        }
        // Example: 300 px wide, no padding and 3 pages give 100 px slots. Page 1 halfway to page 2
        // puts the slot at 150, and a 40 px line is centred to 180..220.
        float slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float slotLeft = getPaddingLeft() + slot * (currentPage + positionOffset);
        // A line wider than its slot is cut to the slot width.
        float width = lineWidth > 0 ? Math.min(lineWidth, slot) : slot;
        float left = slotLeft + (slot - width) / 2f;
        rect.set(left, getPaddingTop(), left + width, getHeight() - getPaddingBottom());
        if (corner) {
            // A radius of half the height makes the ends semicircles.
            float radius = rect.height() / 2f;
            canvas.drawRoundRect(rect, radius, radius, paint);
        } else {
            canvas.drawRect(rect, paint);
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Rebinding the same pager changes nothing.
        if (viewPager == view) return;
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        // Starts from the pager's own page, not from any earlier item.
        currentPage = view.getCurrentItem();
        positionOffset = 0f;
        invalidate();
        // The fade begins on a later main-loop pass, after binding returns, and only if fades are
        // still on then.
        post(new Runnable() {
            @Override
            public void run() {
                if (fades) post(fadeRunnable);
            }
        });
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        // The pager moves, and the line jumps to item with no offset.
        viewPager.setCurrentItem(item);
        currentPage = item;
        positionOffset = 0f;
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        // Only redraws; onDraw clamps currentPage against the new count.
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Kept for onPageScrolled and onPageSelected, which act differently while dragging or
        // idle.
        scrollState = state;
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        this.positionOffset = positionOffset;
        if (fades) {
            // A nonzero pixel offset means the pager sits between pages.
            if (positionOffsetPixels > 0) {
                // moving: show the line at once
                removeCallbacks(fadeRunnable);
                paint.setAlpha(0xFF);
            } else if (scrollState != ViewPager.SCROLL_STATE_DRAGGING) {
                postDelayed(fadeRunnable, fadeDelay);
            }
        }
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only when idle, for example when the page is changed in code; during a scroll
        // onPageScrolled already tracks the line. The direct run takes one fade step now and
        // continues without fadeDelay.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position;
            positionOffset = 0f;
            invalidate();
            fadeRunnable.run();
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }
}
