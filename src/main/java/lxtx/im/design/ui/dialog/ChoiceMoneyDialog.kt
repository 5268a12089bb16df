/*
 * Shows a bottom sheet of the user's coins. setViews wires the list and the close text, setCoins
 * fills the adapter, setSelected marks one coin, and a tapped row goes to the single picked
 * callback. Many setters are other names for the same call: every setOnCoin… form and
 * setOnMoneySelected replace that one callback, and setMode and setChoiceType both set type. A
 * pick does not close the dialog.
 */
package lxtx.im.design.ui.dialog

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.widget.TextView
import lib.chat.ui.dialog.BaseDialog
import lxtx.im.app.R
import vector.ext.bind.bindView
import vector.ext.ui.ViewUtils
import vector.util.LayoutManagers
import vector.util.Res
import wallet.export.model.WalletCoins

/**
 * Bottom dialog listing the user's coins; a tap hands the coin to the picked callback, which
 * closes the dialog itself.
 */
class ChoiceMoneyDialog(context: Context) : BaseDialog(context) {

    private val recyclerView: RecyclerView by bindView(R.id.scrollable_view)

    private val tvClose: TextView by bindView(R.id.dialog_tv_close)

    /**
     * Holds the coin list; setSelected changes the WalletCoins objects inside it.
     */
    private val adapter = ChoiceMoneyAdapter()

    private var onCoinPicked: ((WalletCoins) -> Unit)? = null

    /**
     * Which coin list the caller offers (red packet, transfer, pay coin...); kept for the caller.
     */
    var type = 0
        private set

    override val layoutId: Int
        get() = R.layout.dialog_choice_money

    override fun setViews() {
        super.setViews()
        setGravity(Gravity.BOTTOM)
        setWindowAnimations(R.style.dialogAnim)
        recyclerView.layoutManager = LayoutManagers.linear().build(context)
        recyclerView.adapter = adapter
        tvClose.text = Res.getString2(R.string.wallet_choice_coin)
        ViewUtils.onClick(tvClose) { dismissDialog() }
        // A tap before setOnCoinPicked, or on a missing item, does nothing.
        adapter.setItemClickCallback { position, _ ->
            adapter.getItem(position)?.let { onCoinPicked?.invoke(it) }
        }
    }

    fun setCoins(coins: List<WalletCoins>) {
        adapter.setData(coins)
        // Every row is redrawn, since the whole list may have changed.
        adapter.notifyDataSetChanged()
    }

    fun setOnCoinPicked(block: (WalletCoins) -> Unit) {
        onCoinPicked = block
    }

    fun setType(type: Int) {
        this.type = type
    }

    fun setOnDismissCallback(block: () -> Unit) {
        setOnDismissListener { block() }
    }

    /**
     * Same as setCoins.
     */
    fun setData(coins: MutableList<WalletCoins>) = setCoins(coins)

    /**
     * Marks the coin with this id (WalletCoins.isSelect) and clears the mark on the others.
     */
    fun setSelected(coinId: String?) {
        // For ids A, B and C with coinId B, only B ends up marked. A null coinId clears every mark
        // unless some coin's id is null too. With no list set, nothing happens.
        adapter.getDataList()?.forEach { it.isSelect = it.coinId == coinId }
        adapter.notifyDataSetChanged()
    }

    fun setMode(mode: Int) = setType(mode)

    fun setChoiceType(type: Int) = setType(type)

    fun setOnCoinSelected(block: (WalletCoins) -> Unit) = setOnCoinPicked(block)

    fun setOnCoinSelectedCallback(block: (WalletCoins) -> Unit) = setOnCoinPicked(block)

    fun setOnMoneySelected(block: (WalletCoins) -> Unit) = setOnCoinPicked(block)

    fun setOnCoinChosen(block: (WalletCoins) -> Unit) = setOnCoinPicked(block)

    fun setOnCoinSelectListener(block: (WalletCoins) -> Unit) = setOnCoinPicked(block)

    fun setOnCoinPickListener(block: (WalletCoins) -> Unit) = setOnCoinPicked(block)
}
