/*
 * Fades a NavBar background in as a list or RecyclerView scrolls. The fade distance is the given
 * height minus the bar's height. If the bar is visible but not yet measured, a one-time pre-draw
 * listener waits for its height before the scroll listener is installed. The alpha runs from 0 to
 * 255 and comes from how far the first child has moved up.
 */
package vector.ext.ui

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import android.view.ViewTreeObserver
import android.widget.AbsListView
import vector.design.ui.nav.NavBar
import vector.design.ui.plugin.OnScrollMixListener
import vector.design.ui.refresh.RefreshPlugin
import vector.view.scrollableView.ScrollableView

fun <T : ScrollableView<T>> RefreshPlugin<T>.changeAlphaByScroll(height: Int, bar: NavBar, block: ((alpha: Int) -> Unit)? = null) {
    // A visible bar with zero height has not been laid out yet; a GONE bar goes straight to the
    // last line.
    if (bar.height == 0 && bar.visibility != View.GONE) {
        val ob = bar.viewTreeObserver
        if (ob.isAlive) {
            val v = bar as View
            val vo = v.viewTreeObserver
            vo.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    val h = bar.height
                    // Only a measured height installs the scroll listener; either way this
                    // listener is removed after the first pre-draw.
                    if (h != 0) {
                        setNavBarAlpha(bar, height - h, block)
                    }
                    // The observer captured earlier may no longer be alive, so removal then goes
                    // through the view's current observer.
                    if (vo.isAlive)
                        vo.removeOnPreDrawListener(this)
                    else
                        v.viewTreeObserver.removeOnPreDrawListener(this)
                    return true
                }
            })
            return
        }
    }
    // Example: height 400 and a 100-pixel bar give a trigger height of 300.
    setNavBarAlpha(bar, height - bar.height, block)
}

/**
 * Same as the extension above, for callers that pass the plugin (e.g. a list fragment) first.
 */
@JvmName("changeAlphaByScrollOf")
fun <T : ScrollableView<T>> changeAlphaByScroll(plugin: RefreshPlugin<T>, height: Int, bar: NavBar, block: ((alpha: Int) -> Unit)? = null) =
        plugin.changeAlphaByScroll(height, bar, block)

private fun <T : ScrollableView<T>> RefreshPlugin<T>.setNavBarAlpha(bar: NavBar, triggerHeight: Int, block: ((alpha: Int) -> Unit)? = null) {
    setOnScrollListener(object : OnScrollMixListener {
        override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
            val alpha = (if (firstVisibleItem == 0) {
                // Example: a first child top of -150 with trigger 300 gives a = 0.5 and alpha 127;
                // scrolling past 300 caps a at 1, which gives 255.
                val a = -(view.getChildAt(0)?.top ?: 0) / triggerHeight.toFloat()
                (if (a > 1) 1f else a) * 255
            } else if (firstVisibleItem > 0) {
                // Once the first item has left the screen, the bar is fully opaque.
                255f
            } else {
                0f
            }).toInt()
            bar.setBackgroundAlpha(alpha)
            block?.invoke(alpha)
        }

        override fun onScrolled(view: RecyclerView?, dx: Int, dy: Int) {

            // Throws if the RecyclerView or its layout manager is null.
            val layoutManager = requireNotNull(view?.layoutManager)
            // GridLayoutManager is a LinearLayoutManager, so both branches use the same lookup;
            // unknown managers count as position 0.
            val firstVisibleItemPosition = when (layoutManager) {
                is GridLayoutManager -> layoutManager.findFirstVisibleItemPosition()
                is LinearLayoutManager -> layoutManager.findFirstVisibleItemPosition()
                is StaggeredGridLayoutManager -> {
                    // The staggered manager returns one position per span; only the first span is
                    // used.
                    val lastPositions = layoutManager.findFirstVisibleItemPositions(null)
                    lastPositions[0]
                }
                else -> 0
            }
            val alpha = (if (firstVisibleItemPosition == 0) {
                // Throws when there is no child at index 0.
                val a = -(view?.getChildAt(0)?.top ?: throw IllegalArgumentException("Required value was null.")) / triggerHeight.toFloat()
                (if (a > 1) 1f else a) * 255
            } else if (firstVisibleItemPosition > 0) {
                255f
            } else {
                0f
            }).toInt()
            bar.setBackgroundAlpha(alpha)
            block?.invoke(alpha)
        }
    })
}
