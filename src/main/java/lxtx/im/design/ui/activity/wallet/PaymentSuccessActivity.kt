/*
 * Shows the PayResult the screen was started with, filled once in setViews, and sends 44 on the
 * bus so that MyWalletActivity reloads its assets.
 */
package lxtx.im.design.ui.activity.wallet

import android.graphics.Color
import android.widget.TextView
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.Bus
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ui.activity.BaseActivity
import lib.chat.ui.viewModel.BaseViewModel
import lxtx.im.app.R
import lxtx.im.model.wallet.PayResult
import vector.ext.bind.bind
import vector.ext.ui.onClick
import vector.util.DateUtils

/**
 * A scan payment went through: the payee, the amount paid and what the payee got.
 */
@Creator
class PaymentSuccessActivity : BaseActivity<BaseViewModel>() {

    @Arg
    var payResultData = PayResult()

    private val tvName by bind<TextView>(R.id.payment_success_tv_name)
    private val tvAmount by bind<TextView>(R.id.payment_success_tv_amount)
    private val tvGot by bind<TextView>(R.id.payment_success_tv_got)
    private val tvTime by bind<TextView>(R.id.payment_success_tv_time)
    private val tvDone by bind<TextView>(R.id.payment_success_tv_done)

    override val layoutId: Int
        get() = R.layout.activity_payment_success

    override fun initNavBar() {
        navBar.setBackgroundColor(Color.WHITE)
        addNavBarBlackBackIcon()
        navBar.mid.setText(R.string.wallet_payment_success)
    }

    override fun setViews() {
        super.setViews()
        val result = payResultData
        tvName.text = result.name
        // Amount and coin are joined with a space; for example, payAmount "10" and payCoin "ABC"
        // give "10 ABC".
        tvAmount.text = result.payAmount + " " + result.payCoin
        tvGot.text = result.gotAmount + " " + result.gotCoin
        // An empty createTime is replaced by "0" before formatting, so DateUtils always gets a
        // number string.
        tvTime.text = DateUtils.format(result.createTime.ifEmpty { "0" }, "yyyy-MM-dd HH:mm:ss")
        tvDone.setText(R.string.finish)
        tvDone.onClick { finish() }
        // 44: the balances changed
        Bus.get().send(44)
    }
}
