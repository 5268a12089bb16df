/*
 * Abstract base for a tabbed page screen: subclasses supply pages and add equal-width tabs, and
 * one tab stays highlighted in step with the view pager. The link runs both ways. Clicking a tab
 * highlights it and selects the page stored in its tag, and selecting a page highlights the tab
 * child at the same index. The shared preTab field ensures only one tab is selected at a time.
 */
package exchange.impl.design.ui.activity

import android.graphics.Color
import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import exchange.impl.R as ExchangeResource
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ui.activity.BaseVpActivity
import lib.chat.ui.viewModel.BaseViewModel
import vector.design.ui.activity.selectPage
import vector.ext.bind.bindView
import vector.ext.inflateView
import vector.fit.DensityConverter
import vector.util.Res
import vector.util.StatusBarUtil
import vector.util.layout.LayoutParamsFactory
import vector.view.pager.indicator.PageIndicator
import vector.view.pager.indicator.UnderlinePageIndicator

abstract class BaseExchangeManageActivity<VM : BaseViewModel> : BaseVpActivity<VM>() {


    /**
     * Defaults to BUYER. It is meant to hold one of the companion constants.
     */
    open var identity = BUYER
    /**
     * Each tab's index is compared with this in addTab, so it must be set before addTabs runs to
     * affect which tab starts highlighted.
     */
    open var type = 0 //默认选中第一项
    /**
     * Child order must match page order, because page selection looks up the tab by child
     * position.
     */
    private val tab by bindView<ViewGroup>(ExchangeResource.id.base_exchange_management_layout_tab)
    private val underlinePageIndicator by bindView<UnderlinePageIndicator>(ExchangeResource.id.base_exchange_management_layout_indicator)

    override val layoutId: Int
        get() = ExchangeResource.layout.activity_base_exchange_management

    override fun initNavBar() {
        addNavBarBlackBackIcon()

        getNavBar().setBackgroundColor(Color.WHITE)
    }

    override fun initPageIndicator(): PageIndicator? {
        underlinePageIndicator.setFades(false)
        underlinePageIndicator.setCorner(true)
        // The 22 dp width is converted to pixels for the current screen density.
        underlinePageIndicator.setLineWidth(DensityConverter.dpToPx(22))
        underlinePageIndicator.setSelectedColor(Res.getColor(ExchangeResource.color.color_indicator))
        return underlinePageIndicator
    }

    override fun setViews() {
        super.setViews()
        StatusBarUtil.setColor(this, Color.BLACK)
        setFragments(createFragments())

        // keep the highlighted tab in sync with the visible page
        setOnPageSelectedListener3 { index ->
            setPreTab(tab.getChildAt(index))
        }
        // If a tab is added out of page order, the wrong tab lights up. For a page index past the
        // last child, getChildAt returns null and every tab is cleared.
        addTabs()

        setupViewPager()
    }

    /**
     * The single tab currently marked selected, or null before any is chosen.
     */
    private var preTab: View? = null

    /**
     * One lazy listener is shared by all tabs. A tag that is not an Int still moves the highlight
     * but selects no page.
     */
    private val tabListener by lazy {
        View.OnClickListener {
            setPreTab(it)
            val index = it?.tag as? Int
            index?.let {
                selectPage(index)
            }
        }
    }

    protected fun addTab(index: Int, @StringRes id: Int) {
        val inflate: View = inflateView(ExchangeResource.layout.layout_exchange_transaction_management_tab)
        var tv = inflate.findViewById<TextView>(ExchangeResource.id.exchange_transaction_management_tab_tv)
        tv?.text = getString(id)
        inflate.tag = index
        // With type 0, the tab added with index 0 starts highlighted.
        if (index == type) {
            setPreTab(inflate)
        }
        inflate.setOnClickListener(tabListener)

        DensityConverter.fit(inflate)
        var lp = LayoutParamsFactory.linearParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // With weight 1 each, tabs split the row evenly, for example three tabs take a third each.
        lp.weight = 1f
        tab.addView(inflate, lp)
    }

    abstract fun addTabs()

    /** The pages set before [addTabs] adds the subclass's own; none by default. */
    protected open fun createFragments(): List<Fragment> = emptyList()

    /** Same as [addTab]. */
    protected fun add(index: Int, @StringRes id: Int) = addTab(index, id)

    /**
     * The old tab is cleared before the new one is set. Passing null clears the highlight, and
     * passing the same view leaves it selected.
     */
    private fun setPreTab(view: View?) {
        if (preTab != null) {
            preTab?.isSelected = false
        }
        preTab = view
        preTab?.isSelected = true
    }

    companion object {
        const val BUYER = 1
        const val MERCHANT = 2
    }
}
