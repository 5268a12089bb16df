/*
 * Shows the details of one bill, identified by billId. It sets a grey nav bar and page background,
 * then has the view model load the bill.
 */
package lxtx.im.design.ui.activity.wallet

import android.graphics.Color
import inject.annotation.creator.Creator
import inject.annotation.creator.Arg
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withViewState
import lib.chat.ui.activity.BaseListActivity
import app.live.observe
import lxtx.im.app.R
import lxtx.im.design.viewModel.wallet.BillDetailsViewModel
import app.im.util.NavBarUtil
import vector.util.Res
import vector.util.StatusBarUtil

/**
 * 账单详情
 */
@Creator
class NewBillDetailsActivity : BaseListActivity<BillDetailsViewModel>() {
    /**
     * Defaults to empty, and that value goes to loadBills unchanged when it is not set.
     */
    @Arg
    var billId: String = ""

    override fun initNavBar() {
        addNavBarBlackBackIcon()

        NavBarUtil.commonBgAndMidText(navBar2, R.string.wallet_bill_detail)

        navBar2.setBackgroundColor(Res.getColor(R.color.color_eff0f1))

        StatusBarUtil.setColor(this, Color.BLACK)

        setBackgroundColor2(Res.getColor(R.color.color_eff0f1))
    }

    override fun setViews() {
        super.setViews()

        // withViewState links the load to this screen's display state.
        viewModel.loadBills(billId).withViewState(this)

        viewModel.liveGroupInvitationLink.observe(this)
    }
}
