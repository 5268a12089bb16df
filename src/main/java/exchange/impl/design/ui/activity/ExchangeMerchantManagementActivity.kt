/*
 * Builds the merchant-side exchange management screen by overriding hooks of
 * BaseExchangeManageActivity. initData registers five labelled tabs keyed by the companion codes.
 * addTabs supplies one transaction-list fragment plus four order fragments. The nav bar gets a
 * bold title and a settlement button that opens GoodsListTransactionActivity.
 */
package exchange.impl.design.ui.activity

import exchange.impl.R as ExchangeResource
import exchange.impl.design.ui.frag.ExchangeOrderFrag
import exchange.impl.design.ui.frag.ExchangeOrderFragCreator
import exchange.impl.design.ui.frag.ExchangeTransactionListFrag
import inject.annotation.creator.Creator
import inject.annotation.route.Route
import lxtx.im.design.viewModel.exchange.ExchangeMerchantManagementViewModel
import vector.design.ui.activity.addFragment
import vector.fit.DensityConverter

@Creator
@Route(path = "/exchange/merchant/management")
class ExchangeMerchantManagementActivity : BaseExchangeManageActivity<ExchangeMerchantManagementViewModel>() {
    /**
     * Tab codes: each is paired with a label in initData, and all but EXCHANGE_TRANSACTION also
     * select the state of an order fragment in addTabs.
     */
    companion object {
        const val EXCHANGE_TRANSACTION = 0
        const val UNPAID = 1
        const val PAID = 2
        const val COMPLETE = 3
        const val CANCEL = 4
    }

    override var type: Int = 0
    /**
     * Passed as the second argument to every ExchangeOrderFrag created here; this screen uses 2,
     * while the transaction-management screen uses 1.
     */
    override var identity: Int = 2

    /**
     * The transaction list is created directly, while the other four fragments come from
     * ExchangeOrderFragCreator with a tab code and identity and are fetched as ExchangeOrderFrag.
     */
    override fun addTabs() {
        val transactionListFrag = ExchangeTransactionListFrag()
        addFragment(transactionListFrag)

        val unpaidFrag = ExchangeOrderFragCreator.create(UNPAID,identity).get<ExchangeOrderFrag>()
        addFragment(unpaidFrag)

        val cancelFrag = ExchangeOrderFragCreator.create(CANCEL,identity).get<ExchangeOrderFrag>()
        addFragment(cancelFrag)

        val paidFrag = ExchangeOrderFragCreator.create(PAID,identity).get<ExchangeOrderFrag>()
        addFragment(paidFrag)

        val completeFrag = ExchangeOrderFragCreator.create(COMPLETE,identity).get<ExchangeOrderFrag>()
        addFragment(completeFrag)
    }

    override fun initNavBar() {
        super.initNavBar()
        navBar.mid.setText(ExchangeResource.string.exchange_merchant_management,ExchangeResource.color.text_title, bold = true)
        // Passes 15 dp converted to pixels alongside the text, and tapping the button opens the
        // settlement list screen.
        navBar.right.setText(ExchangeResource.string.exchange_settlement,ExchangeResource.color.text_title,DensityConverter.dp2px(15)) {
            GoodsListTransactionActivityCreator.create().get(this)
        }
    }

    /**
     * Registers the five tab labels, keyed by codes 0 to 4.
     */
    override fun initData() {
        add(EXCHANGE_TRANSACTION,ExchangeResource.string.exchange_transaction)
        add(UNPAID,ExchangeResource.string.exchange_unpaid)
        add(PAID,ExchangeResource.string.exchange_paid)
        add(COMPLETE,ExchangeResource.string.exchange_completed)
        add(CANCEL,ExchangeResource.string.exchange_cancel)
    }
}
