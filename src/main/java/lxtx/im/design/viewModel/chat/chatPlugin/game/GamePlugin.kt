/*
 * Sets out what a chat screen's red-packet game plugin must do: receive methods take incoming game
 * messages, request and try methods return an ActionLive for an operation's outcome, and Live
 * getters plus liveGame expose results and the LiveGame view state.
 */
package lxtx.im.design.viewModel.chat.chatPlugin.game

import app.live.ActionLive
import app.live.Live
import lib.chat.model.Code
import lxtx.im.model.Game
import lxtx.im.model.PasswordSettingInfo
import lxtx.im.model.game.CowGameJoinRsp
import lxtx.im.model.game.GroupRedPacketGame
import lxtx.im.model.message.GameFinishMessage
import lxtx.im.model.message.GameQueueMessage
import lxtx.im.model.message.GameResultMessage

interface GamePlugin {
    fun checkGame()
    fun clearWaitingGameOnExitGroup()
    fun locateToGameResult()
    /**
     * The join response comes back through the returned ActionLive, which carries the same type as
     * joinGameLive.
     */
    fun requestJoinGame(password: String, freePay: Boolean): ActionLive<CowGameJoinRsp>
    fun chooseGame(rpGame: Game)
    fun receiveGameQueueChange(message: GameQueueMessage)
    fun receiveGameResult(message: GameResultMessage)
    fun receiveGameStart(game: GroupRedPacketGame)
    fun liveGame(): LiveGame
    fun cancelGameInQueue()
    fun terminateGame()
    fun gameAuthorized()
    fun jumpGameRule()
    fun joinGame()
    fun receiveGameOpenRedPacket()
    fun closeGameWindow(message: GameQueueMessage)
    fun receiveGameFinish(message: GameFinishMessage)
    /**
     * The return may be null, as with tryStartGame, so callers must check it before observing.
     */
    fun requestTerminateGame(): ActionLive<Code>?
    fun requestFreePay(): ActionLive<PasswordSettingInfo>
    fun terminateGameLive(): Live<Code>
    fun cancelGameInQueueLive(): Live<Code>
    fun tryStartGame(): ActionLive<List<Game>>?
    fun joinGameLive(): Live<CowGameJoinRsp>
    fun requestFreePayLive(): Live<PasswordSettingInfo>
}
