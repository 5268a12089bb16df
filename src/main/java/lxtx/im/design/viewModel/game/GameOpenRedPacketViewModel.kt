/*
 * Passes the red packet id to GameOpenRedPacketRepo and returns its action as is, with no
 * listeners attached here.
 */
package lxtx.im.design.viewModel.game

import app.live.ActionLive
import lib.chat.model.Code
import lib.chat.ui.viewModel.BaseViewModel
import lxtx.im.design.repo.game.GameOpenRedPacketRepo

/**
 * Opens a game red packet: asks the game's result, which the backend settles when it is over.
 */
class GameOpenRedPacketViewModel : BaseViewModel() {

    private val repo = GameOpenRedPacketRepo()

    fun open(redPacketId: String): ActionLive<Code> = repo.open(redPacketId)
}
