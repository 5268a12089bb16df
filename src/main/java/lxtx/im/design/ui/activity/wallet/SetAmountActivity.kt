/*
 * Builds the amount request for a receipt code from an amount field, a coin picked out of
 * coinList, and a remark. The coin starts as the first entry of coinList, and a tap on the coin
 * text lets the user choose another from a list dialog. Confirm checks the amount and then returns
 * all three values.
 */
package lxtx.im.design.ui.activity.wallet

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.widget.EditText
import android.widget.TextView
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.formatInput
import lib.chat.ui.activity.BaseActivity
import lib.chat.ui.viewModel.BaseViewModel
import lxtx.im.app.R
import vector.ext.bind.bindView
import vector.ext.toast
import vector.ext.ui.onClick
import wallet.export.model.WalletCoins

/**
 * Sets the amount (with its coin and a remark) that my receipt code asks for. Returns RESULT_OK
 * with [KEY_AMOUNT], [KEY_COIN] and [KEY_REMARKS].
 */
@Creator
class SetAmountActivity : BaseActivity<BaseViewModel>() {

    /** The coins that can be asked for. */
    @Arg
    var coinList = ArrayList<WalletCoins>()

    private val tvCoin: TextView by bindView(R.id.set_amount_tv_coin)
    private val etAmount: EditText by bindView(R.id.set_amount_et_amount)
    private val etRemarks: EditText by bindView(R.id.set_amount_et_remarks)
    private val tvConfirm: TextView by bindView(R.id.set_amount_tv_confirm)

    private var coin: WalletCoins? = null

    override val layoutId: Int
        get() = R.layout.activity_set_amount

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        navBar.mid.setText(R.string.wallet_set_amount)
        navBar.setBackgroundColor(Color.WHITE)
    }

    override fun setViews() {
        super.setViews()
        etAmount.formatInput()
        // With an empty coinList the coin stays null and its text empty, and that null is what
        // confirm puts under KEY_COIN.
        selectCoin(coinList.firstOrNull())
        tvCoin.onClick {
            if (coinList.isEmpty()) return@onClick
            // The dialog lists names in coinList order, so which indexes coinList directly.
            AlertDialog.Builder(this)
                .setItems(coinList.map { it.coinName }.toTypedArray()) { _, which -> selectCoin(coinList[which]) }
                .show()
        }
        tvConfirm.setText(R.string.confirm)
        tvConfirm.onClick { confirm() }
    }

    private fun selectCoin(coin: WalletCoins?) {
        this.coin = coin
        tvCoin.text = coin?.coinName.orEmpty()
    }

    private fun confirm() {
        val amount = etAmount.text.toString()
        // Blank or non-numeric input parses to null and counts as 0.0, so it is rejected: "abc" →
        // null → 0.0 → toast, and "0" is rejected too, while "0.5" passes. The amount is returned
        // as the typed string, not the parsed number.
        if ((amount.toDoubleOrNull() ?: 0.0) <= 0.0) {
            toast(R.string.wallet_input_amount)
            return
        }
        setResult(Activity.RESULT_OK, Intent()
            .putExtra(KEY_AMOUNT, amount)
            .putExtra(KEY_COIN, coin)
            .putExtra(KEY_REMARKS, etRemarks.text.toString()))
        finish()
    }

    companion object {
        const val KEY_AMOUNT = "amount"
        const val KEY_COIN = "coin"
        const val KEY_REMARKS = "remarks"
    }
}
