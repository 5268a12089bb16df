/*
 * Backs a ViewPager in one of two modes, fixed by the constructor used. With a view list, each
 * page is simply that view. With a click listener, sticker items passed to setData are cut into
 * pages of eight, and each page is built as a four-column grid whenever the pager asks for it. The
 * page view itself is the key object that the pager tracks.
 */
package lxtx.im.design.ui.adapter.emotion

import android.support.v4.view.PagerAdapter
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import lxtx.im.model.emotion.EmotionDetailBean

/**
 * Pages of the emotion pager. Either shows ready-made page views (the default emoji pages), or
 * splits sticker items set through [setData] into grid pages whose clicks go to the listener.
 */
class EmotionPagerAdapter private constructor(
        private val views: List<View>?,
        private val clickListener: EmotionClickListener?
) : PagerAdapter() {

    /**
     * In views mode getCount uses the list size, so setData has no visible effect.
     */
    constructor(views: List<View>) : this(views, null)

    constructor(clickListener: EmotionClickListener) : this(null, clickListener)

    /**
     * Each entry holds one page's items. The list is used only when views is null.
     */
    private val pages = arrayListOf<List<EmotionDetailBean>>()

    /**
     * For example, 19 items chunk into 8, 8 and 3, which gives three pages. An empty list gives
     * zero pages.
     */
    fun setData(data: MutableList<EmotionDetailBean>) {
        pages.clear()
        pages.addAll(data.chunked(PAGE_SIZE))
        notifyDataSetChanged()
    }

    override fun getCount(): Int = views?.size ?: pages.size

    /**
     * instantiateItem returns the view itself, so an identity check matches a page to its key.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A listener-mode page is rebuilt on every call, and nothing is cached between calls.
        val view = views?.get(position) ?: createPage(container, pages[position])
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    private fun createPage(container: ViewGroup, items: List<EmotionDetailBean>): View {
        val rv = RecyclerView(container.context)
        rv.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        rv.layoutManager = GridLayoutManager(container.context, SPAN_COUNT)
        // This line is reached only when views is null. The constructors then always pass a
        // listener, so requireNotNull does not throw.
        val adapter = EmotionDetailRvAdapter(requireNotNull(clickListener))
        rv.adapter = adapter
        adapter.setData(items)
        return rv
    }

    companion object {
        private const val SPAN_COUNT = 4
        /**
         * Four columns times two rows gives eight items per page.
         */
        private const val PAGE_SIZE = SPAN_COUNT * 2
    }
}
