/*
 * Base for screens made of swipeable fragment pages. It hands all page work to one FragmentPages
 * instance and offers several method names for each of a few operations. Adding, replacing,
 * selecting, refreshing and pager settings each come down to one FragmentPages call.
 */
package lib.chat.ui.activity

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import lib.chat.R
import lib.chat.ui.FragmentPages
import lib.chat.ui.viewModel.BaseViewModel
import vector.design.ui.activity.ActivityEx
import vector.ext.bind.bindView
import vector.view.pager.indicator.PageIndicator

/**
 * Screen whose content is a row of fragment pages in the ViewPager with id vp (the default layout
 * holds only that pager). Pages may be added in setViews or initData; the pager follows every
 * change of the page list, so the notify and setup calls below only refresh it.
 */
abstract class BaseVpActivity<VM : BaseViewModel> : ActivityEx<VM>() {

    /**
     * The default layout; a subclass layout must still hold a ViewPager with id vp.
     */
    override val layoutId: Int
        get() = R.layout.layout_base_vp

    private val vp: ViewPager by bindView(R.id.vp)

    /**
     * The lambdas delay reading supportFragmentManager, vp and initPageIndicator until the pager
     * is first used, which comes after the layout is set.
     */
    private val pages = FragmentPages({ supportFragmentManager }, { vp }, { initPageIndicator() })

    /** The indicator to follow the pager, asked for once when the pager is first used. */
    open fun initPageIndicator(): PageIndicator? = null

    /** Pages kept alive beside the current one: all of them. */
    open val pageLimit: Int
        get() = maxOf(pages.count - 1, 1)

    // pages
    fun addFragment(fragment: Fragment) = pages.add(fragment)

    /**
     * Adds one page at the end; it replaces neither the adapter nor the pages.
     */
    fun setAdapter(fragment: Fragment) = addFragment(fragment)

    fun removeFragment(index: Int) = pages.remove(index)

    /**
     * Replaces every page with the given list.
     */
    fun setFragments(fragments: List<Fragment>) = pages.set(fragments)

    /**
     * Same as setFragments.
     */
    fun bindPages(fragments: List<Fragment>) = setFragments(fragments)

    fun clearFragments() = pages.clear()

    /**
     * Returns a copy, so changing it leaves the pages as they are.
     */
    fun pages(): List<Fragment> = pages.getFragments()

    fun pageCount(): Int = pages.count

    fun getFragmentCount(): Int = pages.count

    /**
     * JvmName keeps this getter from clashing with getFragmentCount on the JVM.
     */
    @get:JvmName("fragmentCountValue")
    val fragmentCount: Int
        get() = pages.count

    /**
     * Null for an index out of range.
     */
    fun getFragment(index: Int): Fragment? = pages.get(index)

    /**
     * Null while there are no pages.
     */
    fun getCurrentFragment(): Fragment? = pages.current

    fun getCurrFragment(): Fragment? = pages.current

    fun currentFragment(): Fragment? = pages.current

    fun getCurrentItem(): Int = pages.currentIndex

    fun getCurrPosition(): Int = pages.currentIndex

    // selection
    fun setCurrentItem(index: Int, smoothScroll: Boolean = true) = pages.select(index, smoothScroll)

    /**
     * Like setCurrentItem: smoothScroll defaults to true, which animates the move.
     */
    fun setCurrentPage(index: Int, smoothScroll: Boolean = true) = pages.select(index, smoothScroll)

    fun selectPage(index: Int, smoothScroll: Boolean = true) = pages.select(index, smoothScroll)

    fun switchTab(index: Int, smoothScroll: Boolean = true) = pages.select(index, smoothScroll)

    /**
     * Jumps to the page without animation; no fragment is replaced.
     */
    fun replace(index: Int) = pages.select(index, false)

    // refresh
    fun notifyPagesChanged() = pages.notifyChanged()

    /**
     * The same refresh as notifyPagesChanged, and it likewise needs the view to exist.
     */
    fun notifyDataChanged() = pages.notifyChanged()

    fun notifyFragmentsChanged() = pages.notifyChanged()

    fun refreshPages() = pages.notifyChanged()

    /**
     * Despite its name this only refreshes, because the pager is already wired on first use.
     */
    fun initPager() = pages.notifyChanged()

    fun setupPager() = pages.notifyChanged()

    fun setupViewPager() = pages.notifyChanged()

    // pager settings
    fun setSwipeEnabled(enabled: Boolean) = pages.setSwipeEnabled(enabled)

    /**
     * All four swipe setters take effect only when the pager is a ViewPagerEx.
     */
    fun setSwipeable(enabled: Boolean) = pages.setSwipeEnabled(enabled)

    fun setScrollEnabled(enabled: Boolean) = pages.setSwipeEnabled(enabled)

    fun setScrollable(enabled: Boolean) = pages.setSwipeEnabled(enabled)

    fun setOffscreenPageLimit(limit: Int) = pages.setOffscreenPageLimit(limit)

    /**
     * Same as setOffscreenPageLimit.
     */
    fun setMaxPageLimit(limit: Int) = pages.setOffscreenPageLimit(limit)

    fun setPageMargin(margin: Int) = pages.setPageMargin(margin)

    // listeners: each call adds one; they get the index of the newly selected page
    fun setOnPageSelectedListener(block: (Int) -> Unit) = pages.addOnPageSelected(block)

    /**
     * Each of these adds one more listener, so calling one twice gives two calls per selection.
     */
    fun setOnPageSelectedListener3(block: (Int) -> Unit) = pages.addOnPageSelected(block)

    fun setOnPageSelected(block: (Int) -> Unit) = pages.addOnPageSelected(block)

    fun setOnPageChangeListener(block: (Int) -> Unit) = pages.addOnPageSelected(block)

    fun onPageChanged(block: (Int) -> Unit) = pages.addOnPageSelected(block)

    /**
     * This listener receives every page change event, not only selections.
     */
    fun addOnPageChangeListener(listener: ViewPager.OnPageChangeListener) = pages.addOnPageChangeListener(listener)
}
