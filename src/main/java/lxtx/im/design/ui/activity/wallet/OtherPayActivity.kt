/*
 * Two view models share the work. OrderDetailViewModel, the list's own, holds the order rows and
 * decides what Confirm leads to. OtherPayViewModel reads the intent and sends payments. Without
 * payInfo, formIntent reads the intent, and its liveInfo triggers getOrder to fill the rows.
 * Confirm then emits liveSetPay when a password must be set first, or livePay, which opens the
 * password dialog. The typed password goes to toPay for a recharge or to payOrder for an order.
 */
package lxtx.im.design.ui.activity.wallet

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Color
import android.widget.TextView
import app.live.observe
import app.live.onSuccess
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withLoading
import lib.chat.ui.activity.BaseListActivity
import lxtx.im.app.R
import lxtx.im.design.ui.dialog.OrderPwdDialog
import lxtx.im.design.viewModel.wallet.OrderDetailViewModel
import lxtx.im.design.viewModel.wallet.OtherPayViewModel
import lxtx.im.model.User
import lxtx.im.model.wallet.SecretChargeData
import vector.ext.inflate
import vector.ext.ui.setOnClick

/**
 * Pays a third-party order with the wallet: either a recharge the web page asked for (payInfo and
 * transferId, from AuthenticationActivity) or an order another app opened this screen with (its
 * intent data, read by OtherPayViewModel.formIntent). The order's rows are listed, and paying asks
 * for the pay password; a paid order finishes the screen with RESULT_OK.
 */
@Creator
class OtherPayActivity : BaseListActivity<OrderDetailViewModel>() {

    @Arg(optional = true)
    var payInfo: SecretChargeData? = null

    @Arg(optional = true)
    var type: Int = 0

    /**
     * When set, used in place of payInfo's own transferId.
     */
    @Arg(optional = true)
    var transferId: String? = null

    /**
     * Fetched from this activity's ViewModelProviders store on first access, which runs setup()
     * once; the first access is the liveInfo observer in setViews.
     */
    private val payViewModel: OtherPayViewModel by lazy {
        ViewModelProviders.of(this).get(OtherPayViewModel::class.java).apply { setup() }
    }

    /** Gives the plain password: OtherPayViewModel encodes it. */
    private val pwdDialog by lazy { OrderPwdDialog(this) }

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        navBar().mid.setText(R.string.other_detail_pay_name)
        navBar().setBackgroundColor(Color.WHITE)
    }

    override fun setViews() {
        super.setViews()
        val footer = inflate(R.layout.layout_other_pay_footer)
        footer.findViewById<TextView>(R.id.other_pay_tv_pay)?.apply {
            setText(R.string.confirm)
            setOnClick { viewModel.toPay() }
        }
        addFooterView(footer)

        // No pay password yet: set one first.
        viewModel.liveSetPay.observe(this) { ChangePwdActivityCreator.create(1).existPayPwd(false).get(this) }
        // The order id to pay, or the trade number of a requested recharge.
        viewModel.livePay.observe(this) { askPassword(it) }
        // getOrder starts the request itself.
        payViewModel.liveInfo.observe(this) { viewModel.getOrder(it).withLoading(this) }

        // Read into a local so that the null check holds for the call.
        val info = payInfo
        // Only one source is used: with payInfo given, formIntent is never called.
        if (info != null) viewModel.addDataList(info) else payViewModel.formIntent(intent)
    }

    private fun askPassword(orderId: String?) {
        // The handler is set again on each request, so it pays the order id from this livePay
        // event.
        pwdDialog.setPayOrder { password ->
            pwdDialog.dismissDialog()
            val recharge = payInfo
            if (recharge != null) {
                // The repo starts these requests itself.
                payViewModel.toPay(User.get().account, transferId ?: recharge.transferId, password)
                        .onSuccess(this) { paid() }
                        .withLoading(this)
            } else {
                // payOrder takes only the password, so the order id must be in liveOrderId before
                // it is called.
                payViewModel.liveOrderId.value = orderId
                payViewModel.payOrder(password).onSuccess(this) { paid() }.withLoading(this)
            }
        }
        pwdDialog.show()
    }

    private fun paid() {
        // An empty Intent goes with RESULT_OK.
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }
}
