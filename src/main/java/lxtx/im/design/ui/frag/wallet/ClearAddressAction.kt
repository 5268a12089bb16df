/*
 * Empties the address input of the withdraw view holder when invoked.
 */
package lxtx.im.design.ui.frag.wallet

class ClearAddressAction(private val holder: WithdrawVirtualFrag.WithdrawViewHolder) : () -> Unit {

    override fun invoke() {
        holder.etAddress.text.clear()
    }
}
