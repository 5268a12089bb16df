/*
 * Shows earnings details for one coin as three pager pages, with a custom tab strip above an
 * underline indicator. RECORD, AVERAGE_YIELD and THOUSANDS_INCOME each act as tab tag, child
 * position in the strip, page position and fragment kind all at once. Because of this, addTabs and
 * setViews must add tabs and fragments in the same order. A tab click switches pages through
 * replace, and a page change reselects the tab at the same child index, so preTab stays the one
 * selected tab.
 */
package lxtx.im.design.ui.activity.yuebao

import android.graphics.Color
import android.support.annotation.StringRes
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import inject.annotation.creator.Creator
import inject.annotation.creator.Arg
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ui.activity.BaseVpActivity
import lib.chat.ui.viewModel.BaseViewModel
import lxtx.im.app.R
import lxtx.im.design.ui.frag.EarningsDetailsFragCreator
import vector.design.ui.activity.replace
import vector.design.ui.activity.setAdapter
import vector.ext.bind.bindView
import vector.ext.inflate
import vector.fit.DensityConverter
import vector.util.Res
import vector.util.StatusBar
import vector.util.layout.LayoutParamsFactory
import vector.view.pager.indicator.PageIndicator
import vector.view.pager.indicator.UnderlinePageIndicator

@Creator
class EarningsDetailsActivity : BaseVpActivity<BaseViewModel>() {

    /**
     * The tab currently marked selected; setPreTab keeps it in step with the shown page.
     */
    private var preTab: View? = null

    /**
     * Page to open first; the default 0 is RECORD.
     */
    @Arg
    var type: Int = 0

    /**
     * Passed to every fragment, so all three pages show the same coin.
     */
    @Arg
    var coinId: String = ""

    private val tab: ViewGroup by bindView(R.id.earnings_details_layout_tab)
    private val underlinePageIndicator: UnderlinePageIndicator by bindView(R.id.earnings_details_layout_indicator)

    /**
     * One listener shared by all tabs; it reads the target page from the tab's tag, and a tab
     * without an Int tag only changes the selection.
     */
    private val tabListener by lazy {
        object : View.OnClickListener {
            override fun onClick(view: View?) {
                setPreTab(view)
                (view?.tag as? Int)?.also {
                    replace(it)
                }
            }
        }
    }

    override fun initNavBar() {
        navBar().setBackgroundColor(Color.WHITE)
        addNavBarBlackBackIcon()

        navBar().mid.addText(R.string.balance_earnings_details, R.color.text_title, DensityConverter.dp(18), bold = true)
    }

    override fun setViews() {
        super.setViews()

        StatusBar.setColor(this, Color.BLACK)

        addTabs()

        // Finds the tab by page position, which works only while the tabs are child views in page
        // order.
        setOnPageChangeListener {
            setPreTab(tab.getChildAt(it))
        }
        setAdapter(EarningsDetailsFragCreator.create(RECORD, coinId).get())
        setAdapter(EarningsDetailsFragCreator.create(AVERAGE_YIELD, coinId).get())
        setAdapter(EarningsDetailsFragCreator.create(THOUSANDS_INCOME, coinId).get())

        // The limit equals the number of pages added just above.
        setMaxPageLimit(pageCount())
        notifyDataChanged()

        // Opens the page named by the type argument; values outside 0..2 are passed on unchecked.
        replace(type)
    }

    private fun addTabs() {
        addTab(RECORD, R.string.balance_earnings_details_list)
        addTab(AVERAGE_YIELD, R.string.balance_earnings_seven_day_average_yield)
        addTab(THOUSANDS_INCOME, R.string.balance_earnings_thousands_of_income)
        notifyDataChanged()
    }

    override fun initPageIndicator(): PageIndicator? {
        underlinePageIndicator.setFades(false)
        underlinePageIndicator.setCorner(true)
        underlinePageIndicator.setLineWidth(DensityConverter.dp(30))
        underlinePageIndicator.setSelectedColor(Res.getColor(R.color.color_19d5ae))
        return underlinePageIndicator
    }

    private fun addTab(index: Int, @StringRes id: Int) {
        val tab = inflate(R.layout.layout_balance_earnings_details_tab)
        tab.findViewById<TextView>(R.id.earnings_details_tab_tv)?.text = getString(id)
        tab.tag = index
        // Marks the first tab selected up front, which matches the default type 0.
        if (index == 0) {
            setPreTab(tab)
        }
        tab.setOnClickListener(tabListener)
        DensityConverter.fit(tab)
        // Weight 1 splits the strip evenly among the tabs.
        this.tab.addView(tab, LayoutParamsFactory.linear(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply { weight = 1f })
    }

    /**
     * Clears the old selection before setting the new one, so at most one tab is selected; passing
     * null just clears it.
     */
    private fun setPreTab(v: View?) {
        if (preTab != null) {
            preTab?.isSelected = false
        }
        preTab = v
        preTab?.isSelected = true
    }

    override val layoutId: Int
        get() = R.layout.activity_earning_details

    companion object {
        const val RECORD = 0
        const val AVERAGE_YIELD = 1
        const val THOUSANDS_INCOME = 2
    }

}
