/*
 * Selection callback for the game-picker dialog: copies the chosen game's name and id into the
 * activity's view model, then closes the dialog.
 */
package lxtx.im.design.ui.activity.redpacket

import lxtx.im.design.ui.dialog.ChoiceGameDialog
import lxtx.im.model.Game

internal class GameChoiceHandler(
    private val dialog: ChoiceGameDialog,
    private val provider: ChoiceGameDialogProvider
) : ((Game) -> Unit) {

    override fun invoke(game: Game) {
        onGameSelected(game)
    }

    private fun onGameSelected(game: Game) {
        provider.activity.viewModel.gameNameData.value = game.name
        provider.activity.viewModel.gameIdData.value = game.gameId
        dialog.dismiss()
    }
}
