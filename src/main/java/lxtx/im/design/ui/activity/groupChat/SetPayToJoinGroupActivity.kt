/*
 * Picks the fee for joining a group. The user chooses a coin from the list the view model loads
 * and types an amount. loadCoins receives the earlier coinId, empty if none, and liveCoin drives
 * the coin label whether it is set there or by chooseCoin. confirm checks both and returns the
 * coin id, the coin name and the amount text; nothing is saved by this page.
 */
package lxtx.im.design.ui.activity.groupChat

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.support.v7.app.AlertDialog
import android.widget.EditText
import android.widget.TextView
import app.im.util.NavBarUtil
import app.live.observe
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withLoading
import lib.chat.ui.activity.BaseActivity
import lxtx.im.app.R
import lxtx.im.design.viewModel.groupChat.SetPayToJoinGroupViewModel
import vector.ext.bind.bindView
import vector.ext.toast
import vector.ext.ui.onClick
import vector.util.StatusBarUtil

/**
 * The price of joining a group: a coin of the wallet and an amount. The choice goes back to
 * TheWayJoinGroupActivity as the result (EXTRA_*), which saves it with the way.
 */
@Creator
class SetPayToJoinGroupActivity : BaseActivity<SetPayToJoinGroupViewModel>() {

    /** The price set before, if any. */
    @Arg(optional = true)
    var coinId: String? = null

    /**
     * The earlier amount; it prefills the field as given, or an empty field if absent.
     */
    @Arg(optional = true)
    var payMount: String? = null

    private val tvCoin: TextView by bindView(R.id.set_pay_tv_coin)
    private val etAmount: EditText by bindView(R.id.set_pay_et_amount)
    private val tvConfirm: TextView by bindView(R.id.set_pay_tv_confirm)

    override val layoutId: Int
        get() = R.layout.activity_set_pay_to_join_group

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar2, R.string.group_pay_to_join)
    }

    override fun setViews() {
        super.setViews()
        StatusBarUtil.setColor(this, Color.BLACK)
        etAmount.setHint(R.string.group_pay_amount_hint)
        etAmount.setText(payMount.orEmpty())
        tvConfirm.setText(R.string.confirm)
        viewModel.liveCoin.observe(this) { tvCoin.text = it.coinName }
        tvCoin.onClick { chooseCoin() }
        tvConfirm.onClick { confirm() }
        // Started last, after liveCoin is observed, with a loading indicator.
        viewModel.loadCoins(coinId.orEmpty()).withLoading(this).observe(this)
    }

    private fun chooseCoin() {
        // Before the coin list has loaded, the tap does nothing.
        val coins = viewModel.liveCoins.value ?: return
        // The names are listed in the same order as coins, so the tapped index picks the matching
        // coin.
        AlertDialog.Builder(this)
            .setItems(coins.map { it.coinName }.toTypedArray()) { _, which -> viewModel.liveCoin.value = coins[which] }
            .show()
    }

    private fun confirm() {
        val coin = viewModel.liveCoin.value
        val amount = etAmount.text.toString().trim()
        // The amount must parse as a decimal above zero: "0", "-1" and "abc" (which counts as 0)
        // are rejected and "0.5" passes. A missing coin shows the same hint.
        if (coin == null || (amount.toBigDecimalOrNull()?.signum() ?: 0) <= 0) {
            toast(R.string.group_pay_amount_hint)
            return
        }
        // The amount is returned as the trimmed text, not as a parsed number, so "1.50" stays
        // "1.50".
        setResult(Activity.RESULT_OK, Intent()
            .putExtra(EXTRA_COIN_ID, coin.coinId)
            .putExtra(EXTRA_COIN_NAME, coin.coinName)
            .putExtra(EXTRA_PAY_AMOUNT, amount))
        finish()
    }

    companion object {
        const val EXTRA_COIN_ID = "coinId"
        const val EXTRA_COIN_NAME = "coinName"
        const val EXTRA_PAY_AMOUNT = "payAmount"
    }
}
