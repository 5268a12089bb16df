/*
 * Builds the transaction-side exchange management screen on BaseExchangeManageActivity. It titles
 * the nav bar and registers four labelled tabs keyed by the companion codes 0 to 3. It also adds
 * four ExchangeOrderFrag instances that all share identity 1. Unlike the merchant screen, it has
 * no transaction-list fragment and no settlement button.
 */
package exchange.impl.design.ui.activity

import exchange.impl.R as ExchangeResource
import exchange.impl.design.ui.frag.ExchangeOrderFrag
import exchange.impl.design.ui.frag.ExchangeOrderFragCreator
import inject.annotation.creator.Creator
import inject.annotation.route.Route
import lxtx.im.design.viewModel.exchange.ExchangeTransactionManagementViewModel
import vector.design.ui.activity.addFragment

@Creator
@Route(path = "/exchange/transaction/management")
class ExchangeTransactionManagementActivity : BaseExchangeManageActivity<ExchangeTransactionManagementViewModel>() {
    /**
     * These codes serve only as label keys in initData; addTabs passes its own numeric literals
     * instead.
     */
    companion object {
        const val UNPAID = 0
        const val PAID = 1
        const val COMPLETE = 2
        const val CANCEL = 3
    }

    override var type: Int = 0
    /**
     * Passed to every order fragment below; the merchant screen passes 2 for the same argument.
     */
    override var identity: Int = 1

    override fun initNavBar() {
        super.initNavBar()
        navBar.mid.setText(ExchangeResource.string.exchange_transaction_management,ExchangeResource.color.text_title, bold = true)
    }

    // The numbers are the order-state codes of the order list, not this screen's tab indexes
    override fun addTabs() {
        val unpaidFrag = ExchangeOrderFragCreator.create(1,identity).get<ExchangeOrderFrag>()
        addFragment(unpaidFrag)

        val transactionFrag = ExchangeOrderFragCreator.create(4,identity).get<ExchangeOrderFrag>()
        addFragment(transactionFrag)

        val completeFrag = ExchangeOrderFragCreator.create(2,identity).get<ExchangeOrderFrag>()
        addFragment(completeFrag)

        val cancelFrag = ExchangeOrderFragCreator.create(3,identity).get<ExchangeOrderFrag>()
        addFragment(cancelFrag)
    }

    /**
     * Pairs each tab code from 0 to 3 with its label string.
     */
    override fun initData() {
        add(UNPAID, ExchangeResource.string.exchange_unpaid)
        add(PAID, ExchangeResource.string.exchange_paid)
        add(COMPLETE, ExchangeResource.string.exchange_completed)
        add(CANCEL, ExchangeResource.string.exchange_cancel)
    }
}
