/*
 * Holds the shared live display target and the game data that each engine implementation reads.
 */
package lxtx.im.design.viewModel.chat.chatPlugin.game.engine

import lxtx.im.design.viewModel.chat.chatPlugin.game.LiveGame
import lxtx.im.model.game.GroupRedPacketGame

abstract class BaseGameEngine(protected val liveGame: LiveGame, protected val game: GroupRedPacketGame) : GameEngine {

}
