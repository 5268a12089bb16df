/*
 * Draws one circle per adapter page and tracks the current page by registering itself as the
 * pager's page-change listener. setViewPager binds and registers, and the pager's callbacks update
 * selectedIndex. notifyDataSetChanged clamps that index again and re-measures when the page count
 * may have changed. Every pager callback is also forwarded to the optional outside listener.
 */
package vector.view.pager.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View

/**
 * A centred row of round marks, one per page; the current page's mark is drawn solid, the others
 * faint. Size and space are in px.
 */
class IconPageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), PageIndicator {

    /**
     * Null until setViewPager is called; setCurrentItem throws while it is null.
     */
    private var viewPager: ViewPager? = null

    private var listener: ViewPager.OnPageChangeListener? = null

    private var selectedIndex = 0

    /**
     * 8 dp and 4 dp in pixels: at density 3 this is a 24 px mark with 12 px between marks.
     */
    private var indicatorSize = (8 * resources.displayMetrics.density).toInt()

    private var indicatorSpace = (4 * resources.displayMetrics.density).toInt()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val selectedColor = Color.DKGRAY

    private val normalColor = Color.LTGRAY

    fun setIndicatorSize(size: Int) {
        indicatorSize = size
        requestLayout()
        invalidate()
    }

    fun setIndicatorSpace(space: Int) {
        indicatorSpace = space
        requestLayout()
        invalidate()
    }

    /**
     * 0 when no pager or adapter is bound, so the view measures to its padding and draws nothing.
     */
    private val pageCount: Int
        get() = viewPager?.adapter?.count ?: 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val count = pageCount
        // Example: 3 pages of 24 px with 12 px gaps need 72 + 24 = 96 px. With 0 pages the gap
        // count is clamped, so the width does not go negative.
        val wanted = count * indicatorSize + (count - 1).coerceAtLeast(0) * indicatorSpace
        setMeasuredDimension(
            resolveSize(wanted + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(indicatorSize + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = pageCount
        if (count == 0) return
        val total = count * indicatorSize + (count - 1) * indicatorSpace
        var left = (width - total) / 2f
        val cy = paddingTop + (height - paddingTop - paddingBottom) / 2f
        val radius = indicatorSize / 2f
        for (i in 0 until count) {
            paint.color = if (i == selectedIndex) selectedColor else normalColor
            canvas.drawCircle(left + radius, cy, radius, paint)
            // Each step moves one diameter plus one gap.
            left += indicatorSize + indicatorSpace
        }
    }

    override fun setViewPager(view: ViewPager) {
        // Rebinding the same pager skips registration, so the pager is never listened to twice;
        // the count is still refreshed below.
        if (viewPager !== view) {
            // The old pager stops driving this view.
            viewPager?.removeOnPageChangeListener(this)
            // Throws IllegalStateException when the pager has no adapter.
            checkNotNull(view.adapter) { "ViewPager does not have adapter instance." }
            viewPager = view
            view.addOnPageChangeListener(this)
        }
        // a new adapter may have another page count
        notifyDataSetChanged()
    }

    override fun setViewPager(view: ViewPager, initialPosition: Int) {
        setViewPager(view)
        setCurrentItem(initialPosition)
    }

    override fun setCurrentItem(item: Int) {
        val pager = checkNotNull(viewPager) { "ViewPager has not been bound." }
        // The mark moves at once instead of waiting for the pager's onPageSelected.
        selectedIndex = item
        pager.currentItem = item
        invalidate()
    }

    override fun notifyDataSetChanged() {
        val count = pageCount
        // Example: a pager on page 4 with an adapter now of 3 pages gives 2; with no pages it
        // gives 0.
        selectedIndex = (viewPager?.currentItem ?: 0).coerceAtMost((count - 1).coerceAtLeast(0))
        // The width depends on the page count, so a new layout pass is needed.
        requestLayout()
        invalidate()
    }

    override fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener?) {
        this.listener = listener
    }

    /**
     * Scroll state and offsets do not change the marks; they are only passed on.
     */
    override fun onPageScrollStateChanged(state: Int) {
        listener?.onPageScrollStateChanged(state)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        listener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        // Marks the page first, then forwards the callback.
        selectedIndex = position
        invalidate()
        listener?.onPageSelected(position)
    }
}
