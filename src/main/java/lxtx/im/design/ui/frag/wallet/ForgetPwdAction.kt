/*
 * Opens the find pay password screen from the withdraw fragment's context, for the forget password
 * button.
 */
package lxtx.im.design.ui.frag.wallet

import lxtx.im.design.ui.activity.wallet.FindPayPwdActivityCreator

class ForgetPwdAction(private val frag: WithdrawVirtualFrag) : () -> Unit {

    override fun invoke() {
        FindPayPwdActivityCreator.create().get(frag.requireContext())
    }
}
