/*
 * Gates both touch entry points on one flag, so with the flag off the pager neither steals nor
 * handles swipes.
 */
package vector.view.pager

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * ViewPager whose swiping can be switched off; pages can still be changed in code.
 */
class ViewPagerEx @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    private var scrollable = true

    fun setScrollable(scrollable: Boolean) {
        this.scrollable = scrollable
    }

    fun setCurrentPage(position: Int, smoothScroll: Boolean) {
        setCurrentItem(position, smoothScroll)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Returning false here lets children keep every touch, and false from onTouchEvent hands
        // unhandled events back to the parent.
        return scrollable && super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return scrollable && super.onTouchEvent(ev)
    }
}
