/*
 * Click handler for the finish button; each tap calls bindOtcBankCard, wrapped with withLoading on
 * the activity.
 */
package lxtx.im.design.ui.activity.wallet

import lib.chat.ext.withLoading
import lxtx.im.design.viewModel.wallet.AddBankCardViewModel

internal class SubmitAction(private val model: AddBankCardViewModel, private val activity: AddBankCardActivity) : Function0<Unit> {
    override fun invoke() {
        showCodeDialog()
    }

    private fun showCodeDialog() {
        model.bindOtcBankCard().withLoading(activity)
    }
}
