/*
 * Hands all paging work to one FragmentPages, built from the child fragment manager, a lookup of
 * the vp pager in this fragment's view, and this class's indicator. The many public methods are
 * alternative names that forward to a few FragmentPages calls, grouped as page list, selection,
 * refresh, pager settings and listeners. Subclasses choose the layout, the indicator and the first
 * page. The pager can only be reached once the fragment's view exists, because findPager reads
 * view.
 */
package lib.chat.ui.frag

import android.support.v4.app.Fragment
import android.support.annotation.IdRes
import android.support.v4.view.ViewPager
import android.view.View
import lib.chat.R
import lib.chat.ui.FragmentPages
import lib.chat.ui.viewModel.BaseViewModel
import vector.design.ui.frag.FragEx
import vector.design.ui.nav.NavBar
import vector.view.pager.ViewPagerEx
import vector.view.pager.indicator.PageIndicator

/**
 * Fragment whose content is a row of fragment pages in the ViewPager with id vp (the default layout
 * holds only that pager). Pages may be added in setViews or initData; the pager follows every
 * change of the page list, so the notify and setup calls below only refresh it.
 */
abstract class BaseVpFrag<VM : BaseViewModel> : FragEx<VM>() {

    /**
     * A subclass may return another layout, but findPager then fails unless that layout also has a
     * pager with id vp.
     */
    override val layoutId: Int
        get() = R.layout.layout_base_vp

    // The fragment keeps one view for its whole life, so the pager is looked up once.
    private val pages = FragmentPages({ childFragmentManager }, { findPager() }, { initPageIndicator() })

    /**
     * requireNotNull throws IllegalArgumentException when view is still null (before the view is
     * created) or when the layout has no vp.
     */
    private fun findPager(): ViewPager =
        requireNotNull(view?.findViewById<ViewPager>(R.id.vp)) { "the layout needs a ViewPager with id vp" }

    /** The pager, wired to the pages; the layout must use a ViewPagerEx for it. */
    protected val viewPager: ViewPagerEx
        get() = pages.pager as ViewPagerEx

    /** The page list itself, for clearing it or reading its fragments. */
    protected val pagerAdapter: FragmentPages
        get() = pages

    /** The indicator to follow the pager, asked for once when the pager is first used. */
    open fun initPageIndicator(): PageIndicator? = null

    /** Same as navBar. */
    val mBaseLayout: NavBar
        get() = navBar

    /** The page shown first. */
    open fun defaultItem(): Int = 0

    /** Brings the pager and its indicator up to date with the page list. */
    open fun updateTabStyle() = pages.notifyChanged()

    // pages
    fun addFragment(fragment: Fragment) = pages.add(fragment)

    /**
     * Despite its name, this sets no adapter; it forwards to addFragment.
     */
    fun setAdapter(fragment: Fragment) = addFragment(fragment)

    fun removeFragment(index: Int) = pages.remove(index)

    fun setFragments(fragments: List<Fragment>) = pages.set(fragments)

    fun bindPages(fragments: List<Fragment>) = setFragments(fragments)

    fun clearFragments() = pages.clear()

    fun pages(): List<Fragment> = pages.getFragments()

    fun pageCount(): Int = pages.count

    fun getFragmentCount(): Int = pages.count

    /**
     * JvmName keeps this getter from clashing on the JVM with the function getFragmentCount, which
     * already uses that name.
     */
    @get:JvmName("fragmentCountValue")
    val fragmentCount: Int
        get() = pages.count

    fun getFragment(index: Int): Fragment? = pages.get(index)

    fun getCurrentFragment(): Fragment? = pages.current

    fun getCurrFragment(): Fragment? = pages.current

    fun currentFragment(): Fragment? = pages.current

    fun getCurrentItem(): Int = pages.currentIndex

    fun getCurrPosition(): Int = pages.currentIndex

    // selection
    fun setCurrentItem(index: Int, smoothScroll: Boolean = true) = pages.select(index, smoothScroll)

    /**
     * This and the names below all call select with the same arguments. smoothScroll defaults to
     * true, so the change animates unless false is passed.
     */
    fun setCurrentPage(index: Int, smoothScroll: Boolean = true) = pages.select(index, smoothScroll)

    fun selectPage(index: Int, smoothScroll: Boolean = true) = pages.select(index, smoothScroll)

    fun switchTab(index: Int, smoothScroll: Boolean = true) = pages.select(index, smoothScroll)

    fun selectTab(index: Int, smoothScroll: Boolean = true) = pages.select(index, smoothScroll)

    fun selectFragment(index: Int, smoothScroll: Boolean = true) = pages.select(index, smoothScroll)

    /**
     * Jumps straight to the page, with no scroll animation.
     */
    fun replace(index: Int) = pages.select(index, false)

    // refresh
    fun notifyPagesChanged() = pages.notifyChanged()

    fun notifyDataChanged() = pages.notifyChanged()

    fun notifyFragmentsChanged() = pages.notifyChanged()

    fun refreshPages() = pages.notifyChanged()

    fun initPager() = pages.notifyChanged()

    fun setupPager() = pages.notifyChanged()

    fun setupViewPager() = pages.notifyChanged()

    // pager settings
    fun setSwipeEnabled(enabled: Boolean) = pages.setSwipeEnabled(enabled)

    /**
     * setSwipeable, setScrollEnabled and setScrollable all forward to the same setSwipeEnabled
     * call.
     */
    fun setSwipeable(enabled: Boolean) = pages.setSwipeEnabled(enabled)

    fun setScrollEnabled(enabled: Boolean) = pages.setSwipeEnabled(enabled)

    fun setScrollable(enabled: Boolean) = pages.setSwipeEnabled(enabled)

    fun setOffscreenPageLimit(limit: Int) = pages.setOffscreenPageLimit(limit)

    fun setMaxPageLimit(limit: Int) = pages.setOffscreenPageLimit(limit)

    fun setPageLimit(limit: Int) = pages.setOffscreenPageLimit(limit)

    /**
     * Despite its name, this sets the offscreen page limit, not the number of pages.
     */
    fun setPageCount(limit: Int) = pages.setOffscreenPageLimit(limit)

    fun setPageMargin(margin: Int) = pages.setPageMargin(margin)

    // listeners: each call adds one; they get the index of the newly selected page
    fun setOnPageSelectedListener(block: (Int) -> Unit) = pages.addOnPageSelected(block)

    fun setOnPageSelectedListener3(block: (Int) -> Unit) = pages.addOnPageSelected(block)

    fun setOnPageSelected(block: (Int) -> Unit) = pages.addOnPageSelected(block)

    fun setOnPageChangeListener(block: (Int) -> Unit) = pages.addOnPageSelected(block)

    fun onPageChanged(block: (Int) -> Unit) = pages.addOnPageSelected(block)

    fun addPageChangeListener(block: (Int) -> Unit) = pages.addOnPageSelected(block)

    /**
     * Takes a full ViewPager listener, which also receives scroll offsets and scroll state, not
     * only the selected page.
     */
    fun addOnPageChangeListener(listener: ViewPager.OnPageChangeListener) = pages.addOnPageChangeListener(listener)

    // header and tabs
    /** Shows or hides the page indicator when it is a view (View.VISIBLE, INVISIBLE or GONE). */
    fun setTabVisibility(visibility: Int) {
        (initPageIndicator() as? View)?.visibility = visibility
    }

    /**
     * Gives the pager its own id, for a pager nested as the header of another one: pages are found
     * again by the pager's id, so two pagers with the id vp in one screen would mix their pages.
     */
    fun setHeaderRes(@IdRes id: Int) {
        pages.pager.id = id
    }
}
