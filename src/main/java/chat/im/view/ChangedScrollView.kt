/*
 * Passes every change of the vertical scroll offset to a single listener.
 */
package chat.im.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * ScrollView that reports its vertical scroll position whenever it changes.
 */
class ChangedScrollView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    /**
     * Only one listener is held, so setting another replaces it.
     */
    private var listener: ((scrollY: Int) -> Unit)? = null

    fun setOnScrollListener(listener: (scrollY: Int) -> Unit) {
        this.listener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Runs after the superclass has handled the change; t is the new vertical offset, and
        // nothing is sent while no listener is set.
        listener?.invoke(t)
    }
}
