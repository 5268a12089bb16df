/*
 * Submits a withdrawal with the amount typed in the pay coin field, but only when the presenter
 * accepts that same text as a valid amount.
 */
package lxtx.im.design.ui.frag.wallet

import lxtx.im.design.presenter.wallet.WithdrawPresenter

class SubmitWithdrawAction(
        private val holder: WithdrawVirtualFrag.WithdrawViewHolder,
        private val frag: WithdrawVirtualFrag
) : () -> Unit {
    override fun invoke() {
        if ((frag.presenter() as WithdrawPresenter).isValidAmount(holder.etPayCoin.text.toString())) {
            (frag.presenter() as WithdrawPresenter).submitWithdraw(holder.etPayCoin.text.toString())
        }
    }
}
