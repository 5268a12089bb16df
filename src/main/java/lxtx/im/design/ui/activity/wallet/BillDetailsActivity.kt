/*
 * Shows the details of one wallet transaction that is passed in as an argument. The nav bar floats
 * over the content with a transparent background, and its title depends on the transaction type.
 * setViews copies the entry flag onto the transaction and picks one detail plugin from the type
 * code, plus the status for type 3. That plugin builds its view into the content layout and is
 * then bound to the transaction. Type codes not listed get no plugin, so the content area stays
 * empty.
 */
package lxtx.im.design.ui.activity.wallet

import android.widget.LinearLayout

import inject.annotation.creator.Creator
import inject.annotation.creator.Arg

import lib.chat.ext.addNavBarBackIcon

import lxtx.im.app.R
import lxtx.im.design.ui.activity.wallet.bill.BasePlugin
import lxtx.im.design.ui.activity.wallet.bill.RechargePlugin
import lxtx.im.design.ui.activity.wallet.bill.BillDetailView
import lxtx.im.design.ui.activity.wallet.bill.FlashPlugin
import lxtx.im.design.ui.activity.wallet.bill.GamePlugin
import lxtx.im.design.ui.activity.wallet.bill.GameRebateDetailView
import lxtx.im.design.ui.activity.wallet.bill.GatheringDetailView
import lxtx.im.design.ui.activity.wallet.bill.LoanDetailView
import lxtx.im.design.ui.activity.wallet.bill.PaymentDetailView
import lxtx.im.design.ui.activity.wallet.bill.RechargeDetailView
import lxtx.im.design.ui.activity.wallet.bill.TransferPlugin
import lxtx.im.design.ui.activity.wallet.bill.TransferSuccessPlugin
import lxtx.im.design.ui.activity.wallet.bill.WithdrawDetailView
import lxtx.im.design.ui.activity.wallet.bill.YuEBaoFeePlugin
import lxtx.im.design.ui.activity.wallet.bill.YuEBaoPlugin
import lxtx.im.model.wallet.TransactionDetails

import vector.config.NavBarState
import vector.design.ui.activity.SimpleActivityEx
import vector.design.ui.nav.BaseLayout
import vector.ext.bind.bindView

/**
 * 钱包账单详情
 */
@Creator
class BillDetailsActivity : SimpleActivityEx() {

    /**
     * Optional argument that defaults to false; setViews copies it onto the transaction so the
     * plugin can read it.
     */
    @field:Arg(optional = true)
    var isAssetActivityInto: Boolean = false

    /**
     * Required argument; initNavBar and setViews both read it, so it must be set before either
     * runs or lateinit access throws.
     */
    @field:Arg
    lateinit var transaction: TransactionDetails

    /**
     * Stays null for unmatched type codes, which makes both safe calls below do nothing.
     */
    private var detailView: BasePlugin? = null
    private val layoutContent: LinearLayout by bindView(R.id.wallet_layout_content)

    override val narBarState: NavBarState?
        get() = NavBarState.FLOATING

    override val layoutId: Int
        get() = R.layout.activity_wallet_bill

    override fun initNavBar() {
        addNavBarBackIcon()
        // Type 7 gets the gathering title; every other type, including unknown ones, gets the
        // generic bill title.
        BaseLayout.setText(getNavBar2().mid, if (transaction.type != 7) R.string.wallet_bill_detail else R.string.gathering_detail)
        getNavBar2().setBackgroundResource(R.color.transparent)
    }

    override fun setViews() {
        transaction.apply {
            // Inside apply the unqualified name is the transaction's field, and the qualified
            // right side is the activity's argument.
            isAssetActivityInto = this@BillDetailsActivity.isAssetActivityInto
            // 按流水类型选择对应的详情插件
            detailView = when (type) {
                1, 11, 31 -> RechargePlugin(this@BillDetailsActivity)
                2 -> BillDetailView(this@BillDetailsActivity)
                // Type 3 with status 4 uses TransferSuccessPlugin; any other status uses
                // TransferPlugin.
                3 -> if (status != 4)
                    TransferPlugin(this@BillDetailsActivity) else TransferSuccessPlugin(this@BillDetailsActivity)
                5, 6 -> PaymentDetailView(this@BillDetailsActivity)
                7 -> GatheringDetailView(this@BillDetailsActivity)
                10 -> GamePlugin(this@BillDetailsActivity)
                12 -> WithdrawDetailView(this@BillDetailsActivity)
                13 -> RechargeDetailView(this@BillDetailsActivity)
                14, 16, 17 -> GameRebateDetailView(this@BillDetailsActivity)
                15 -> FlashPlugin(this@BillDetailsActivity)
                19, 20 -> LoanDetailView(this@BillDetailsActivity)
                21, 22 -> YuEBaoPlugin(this@BillDetailsActivity)
                25 -> YuEBaoFeePlugin(this@BillDetailsActivity)
                else -> null
            }
            // The view must be created before binding; inside apply, this is the transaction.
            detailView?.createView(layoutContent)
            detailView?.onBindView(this)
        }
    }
}
