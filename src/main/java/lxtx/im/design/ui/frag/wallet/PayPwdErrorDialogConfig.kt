/*
 * Fills a CommonDialog for a wrong pay password with two choices: open password recovery, or retry
 * by reopening a coin dialog chosen by code.
 */
package lxtx.im.design.ui.frag.wallet

import lxtx.im.design.ui.dialog.CommonDialog
import lxtx.im.app.R

class PayPwdErrorDialogConfig(
        private val frag: WithdrawVirtualFrag,
        private val code: Int
) : (CommonDialog) -> Unit {

    override fun invoke(dialog: CommonDialog) {
        dialog.setMessage(R.string.wallet_management_pay_pwd_error_tips)
        dialog.addButton(R.string.forget_pwd_text, onClick = ForgetPwdAction(frag))
        dialog.addButton(R.string.payment_management_retry, onClick = RetryQueryAction(frag, code))
    }
}
