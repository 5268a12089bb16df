/*
 * Builds a two-button CommonDialog from the pre-order. Cancel has no action of its own, and
 * confirm calls createFlashOrder with the pay coin id, the got coin id and the pay amount. Success
 * hands the new orderId to onCreated; an error shows a toast, and onCreated is not called.
 */
package lxtx.im.design.ui.dialog

import android.content.Context
import app.live.onError
import app.live.onSuccess
import lib.chat.ext.request
import lib.chat.ext.toastError
import lxtx.im.app.R
import lxtx.im.design.repo.wallet.WithdrawRepo
import lxtx.im.design.viewModel.wallet.WithdrawVirtualViewModel.FlashPreOrder
import vector.util.Res

/**
 * Asks to confirm a flash order (what is paid, about what arrives: [gotAmount]); confirm creates
 * the order and hands its id to [onCreated], which then has it paid.
 */
class FlashOrderCreateTask(
        private val context: Context,
        private val gotAmount: String,
        private val preOrder: FlashPreOrder,
        private val onCreated: (orderId: String) -> Unit
) {

    fun showDialog() {
        CommonDialog.build(context) {
            // For payAmount "10" of coin A and gotAmount "9.8" of coin B, the text is
            // wallet_flash_pay filled with "10 A", followed by " → 9.8 B".
            setContent(Res.getString(R.string.wallet_flash_pay, preOrder.payAmount + " " + preOrder.payCoin.coinName) +
                    " → " + gotAmount + " " + preOrder.gotCoin.coinName)
            addButton(R.string.cancel)
            addButton(R.string.confirm) { createOrder() }
        }.showDialog()
    }

    private fun createOrder() {
        WithdrawRepo().createFlashOrder(preOrder.payCoin.coinId, preOrder.gotCoin.coinId, preOrder.payAmount)
                .onSuccess { onCreated(it.orderId) }
                .onError { toastError(it) }
                .request(context)
    }
}
