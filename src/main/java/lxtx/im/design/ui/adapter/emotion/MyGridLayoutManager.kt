/*
 * Keeps the normal GridLayoutManager layout but reports that vertical scrolling is impossible.
 */
package lxtx.im.design.ui.adapter.emotion

import android.content.Context
import android.util.AttributeSet

import android.support.v7.widget.GridLayoutManager

/**
 * The type My grid layout manager.
 */
class MyGridLayoutManager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : GridLayoutManager(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Returning false means this manager never scrolls its items up or down.
     */
    override fun canScrollVertically(): Boolean {
        return false
    }
}
