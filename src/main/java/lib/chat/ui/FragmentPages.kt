/*
 * Keeps a screen's fragment pages in one list that both this class and the pager adapter read, and
 * refreshes the pager and indicator after each change. The pager is wired lazily: the first call
 * that touches it asks the providers for the fragment manager, the ViewPager and the indicator.
 * That same call also sets the adapter and hooks page selection. Because notifyChanged reads the
 * pager, a page change must come after the view exists; selection listeners can be added earlier.
 */
package lib.chat.ui

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import vector.view.pager.ViewPagerEx
import vector.view.pager.indicator.PageIndicator

/**
 * The pages of a screen built on a ViewPager (BaseVpActivity, BaseVpFrag). The pager, its adapter
 * and the page indicator are wired on first use, so pages can be added from setViews or initData
 * in any order; every change of the page list refreshes the pager at once.
 */
class FragmentPages(
    private val managerProvider: () -> FragmentManager,
    private val pagerProvider: () -> ViewPager,
    private val indicatorProvider: () -> PageIndicator?
) {

    /**
     * The adapter holds this same list, so it sees every change; notifyChanged only makes the
     * ViewPager ask again.
     */
    private val frags = ArrayList<Fragment>()

    /**
     * Kept here rather than on the pager, so they can be added before the view exists.
     */
    private val selectedListeners = ArrayList<(Int) -> Unit>()

    /**
     * Stays null until the pager is first used, because only the pager's initializer sets it.
     */
    private var indicator: PageIndicator? = null

    private val adapter by lazy { PagesAdapter(managerProvider(), frags) }

    /** The bound pager, with the adapter, indicator and selection dispatch attached once. */
    val pager: ViewPager by lazy {
        // Runs once, on the first read of pager, which is why the providers are functions and not
        // values.
        pagerProvider().also { vp ->
            vp.adapter = adapter
            vp.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    // A copy, so a listener may add another one while being called.
                    selectedListeners.toList().forEach { it(position) }
                }
            })
            // With no indicator, the pages still work without one.
            indicator = indicatorProvider()?.also { it.setViewPager(vp) }
        }
    }

    val count: Int
        get() = frags.size

    /** A copy of the page list. */
    fun getFragments(): List<Fragment> = frags.toList()

    fun add(fragment: Fragment) {
        frags.add(fragment)
        notifyChanged()
    }

    /**
     * An index outside the list is ignored and nothing is refreshed.
     */
    fun remove(index: Int) {
        if (index in frags.indices) {
            frags.removeAt(index)
            notifyChanged()
        }
    }

    /** Replaces every page; the list is copied, so it may be the current page list itself. */
    fun set(list: List<Fragment>) {
        // Copied before clear, because clearing would also empty the argument when it is the page
        // list itself.
        val copy = ArrayList(list)
        frags.clear()
        frags.addAll(copy)
        notifyChanged()
    }

    fun clear() {
        frags.clear()
        notifyChanged()
    }

    /**
     * Gives null for an index out of range instead of throwing.
     */
    fun get(index: Int): Fragment? = frags.getOrNull(index)

    val currentIndex: Int
        get() = pager.currentItem

    /**
     * Null while there are no pages, because currentItem is then 0 and the list is empty.
     */
    val current: Fragment?
        get() = get(pager.currentItem)

    fun select(index: Int, smoothScroll: Boolean) {
        pager.setCurrentItem(index, smoothScroll)
    }

    /**
     * Reading pager here creates it on first use, so this needs the view to exist.
     */
    fun notifyChanged() {
        pager.adapter?.notifyDataSetChanged()
        indicator?.notifyDataSetChanged()
    }

    fun addOnPageSelected(block: (Int) -> Unit) {
        selectedListeners.add(block)
    }

    /**
     * Goes straight to the pager, unlike addOnPageSelected, and also receives scroll and state
     * events.
     */
    fun addOnPageChangeListener(listener: ViewPager.OnPageChangeListener) {
        pager.addOnPageChangeListener(listener)
    }

    /** Swiping between pages; only a ViewPagerEx can turn it off. */
    fun setSwipeEnabled(enabled: Boolean) {
        (pager as? ViewPagerEx)?.setScrollable(enabled)
    }

    /**
     * ViewPager raises a limit below 1 to 1.
     */
    fun setOffscreenPageLimit(limit: Int) {
        pager.offscreenPageLimit = limit
    }

    fun setPageMargin(margin: Int) {
        pager.pageMargin = margin
    }

    /**
     * Item ids follow the fragment instances rather than positions, so a page list that changed
     * never shows a fragment cached for another page.
     */
    private class PagesAdapter(manager: FragmentManager, private val frags: List<Fragment>) : FragmentPagerAdapter(manager) {

        override fun getItem(position: Int): Fragment = frags[position]

        override fun getCount(): Int = frags.size

        /**
         * FragmentPagerAdapter tags cached fragments by this id; because the id follows the
         * instance, a new fragment at an old position gets its own tag.
         */
        override fun getItemId(position: Int): Long = System.identityHashCode(frags[position]).toLong()

        /**
         * Tells the pager where a fragment moved, or POSITION_NONE once it has left the list, so
         * notifyDataSetChanged drops it.
         */
        override fun getItemPosition(any: Any): Int {
            val index = frags.indexOf(any)
            return if (index >= 0) index else POSITION_NONE
        }
    }
}
