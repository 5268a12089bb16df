/*
 * Used as the coin picker's dismiss callback, it unselects the activity's coin selector view.
 */
package lxtx.im.design.ui.activity.wallet

class SelectionResetHandler(
    private val factory: CoinChoiceDialogFactory
) : () -> Unit {

    override fun invoke() {
        resetSelection()
    }

    fun resetSelection() {
        TransferAccountActivity.coinSelectorView(factory.activity).isSelected = false
    }
}
