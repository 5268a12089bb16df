/*
 * Turns a group chat game plugin's events into screen launches. observe subscribes to each event
 * stream of LiveGame with the activity as lifecycle owner, and each event opens one screen through
 * its creator. The start forms get the group id, the game's icon and type, and the group name; the
 * cow and blackjack forms also get the member count, the minesweeper form does not. groupName and
 * groupNum are functions, so each launch reads their current values.
 */
package lxtx.im.design.ui.activity.games

import android.support.v4.app.FragmentActivity
import lxtx.im.design.viewModel.chat.chatPlugin.game.LiveGame
import lxtx.im.model.Game
import lxtx.im.design.ui.activity.games.blackJack.StartGameActivityCreator as StartBlackJackCreator
import lxtx.im.design.ui.activity.games.cow.LotteryResultsActivityCreator as CowResultsCreator
import lxtx.im.design.ui.activity.games.cow.StartCowGameActivityCreator
import lxtx.im.design.ui.activity.games.minesweeper.StartGameActivityCreator as StartMinesweeperCreator

/**
 * Opens the game screens a group chat's game plugin asks for: the start form of the chosen game,
 * the red packet dialog after joining a round, and a finished cow round's results. A group chat
 * screen calls [observe] once with its plugin's LiveGame; groupName and groupNum (the member
 * count) are read when a screen opens.
 */
class GameChatNavigator(
        private val activity: FragmentActivity,
        private val groupId: String,
        private val groupName: () -> String,
        private val groupNum: () -> String
) {

    fun observe(live: LiveGame) {
        // The liveStartRPGame stream leads to the cow start form.
        live.liveStartRPGame.observe(activity) { startCow(it) }
        live.liveStartBlackJackGame.observe(activity) { startBlackJack(it) }
        live.liveStartMineSweeperGame.observe(activity) { startMinesweeper(it) }
        // The red packet event arrives as a pair, split into the game and a name; the name goes to
        // the dialog with the packet id, the remark and the game type as a string.
        live.liveJumpRedPacket.observe(activity) { (game, name) ->
            GameRedPacketDialogActivityCreator.create(groupId, game.redPacketId, name, game.remark, game.type.toString())
                    .get(activity)
        }
        live.liveJumpGameResult.observe(activity) { CowResultsCreator.create(it.redPacketId).get(activity) }
    }

    private fun startCow(game: Game) =
            StartCowGameActivityCreator.create(groupNum(), groupId, game.icon, game.type, groupName()).get(activity)

    private fun startBlackJack(game: Game) =
            StartBlackJackCreator.create(groupNum(), groupId, game.icon, game.type, groupName()).get(activity)

    private fun startMinesweeper(game: Game) =
            StartMinesweeperCreator.create(groupId, game.icon, game.type, groupName()).get(activity)
}
