/*
 * Invoking this function object builds a new game-picker dialog whose selection callback writes
 * into the hosting activity's view model.
 */
package lxtx.im.design.ui.activity.redpacket

import lxtx.im.design.ui.dialog.ChoiceGameDialog

internal class ChoiceGameDialogProvider(
    val activity: SendRedPacketActivity
) : (() -> ChoiceGameDialog) {

    override fun invoke(): ChoiceGameDialog {
        return createChoiceGameDialog()
    }

    private fun createChoiceGameDialog(): ChoiceGameDialog {
        val dialog = ChoiceGameDialog(true, activity).apply {
            // The handler gets the provider, not the activity, and reaches the activity through
            // it.
            onSelect(GameChoiceHandler(this, this@ChoiceGameDialogProvider))
        }
        
        return dialog
    }
}
