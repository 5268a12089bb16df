/*
 * Serves a fixed list of views as pager pages. A view is added to the container when the pager
 * asks for its page and removed when that page is destroyed, and the view itself is the page key.
 * getView gives a caller the view at a position, and currentView gives the view at the pager's
 * current item.
 */
package lxtx.im.design.ui.adapter.yuebao

import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup

/**
 * Pages made of ready views, one page per view in list order. The pager is the one the adapter is
 * set on.
 */
class ViewPagerAdapter(private val views: List<View>, private val pager: ViewPager) : PagerAdapter() {

    override fun getCount(): Int = views.size

    /**
     * This holds because instantiateItem returns the view itself as the key.
     */
    override fun isViewFromObject(view: View, any: Any): Boolean = view === any

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views[position]
        // A view still attached from an earlier adapter of the same pager is moved, not added twice.
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }

    /**
     * An out-of-range position, such as -1, gives null instead of throwing.
     */
    fun getView(position: Int): View? = if (position in views.indices) views[position] else null

    fun currentView(): View? = getView(pager.currentItem)
}
