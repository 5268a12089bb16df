/*
 * Shows the pay password error dialog, forwarding the code that later decides which coin dialog a
 * retry reopens.
 */
package lxtx.im.design.ui.frag.wallet

import lxtx.im.design.ui.dialog.CommonDialog

class PayPwdErrorDialogShower(private val frag: WithdrawVirtualFrag) : (Int) -> Unit {

    override fun invoke(code: Int) {
        CommonDialog.create(frag.requireContext(), PayPwdErrorDialogConfig(frag, code)).show()
    }
}
