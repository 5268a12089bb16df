package lxtx.im.design.ui.frag.wallet

/**
 * Callback for the retry button; keeps the error code to choose the dialog.
 */
class RetryQueryAction(
        private val frag: WithdrawVirtualFrag,
        private val code: Int
) : () -> Unit {

    override fun invoke() {
        // code 1 reopens the address dialog, any other code the pay dialog
        val popup = if (code == 1) frag.addressCoinDialog() else frag.payCoinDialog()
        popup.show()
    }
}
