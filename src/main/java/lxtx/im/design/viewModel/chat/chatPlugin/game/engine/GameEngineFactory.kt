/*
 * Maps a game type code to the engine that fills the shared live display for that game.
 */
package lxtx.im.design.viewModel.chat.chatPlugin.game.engine

import lxtx.im.design.viewModel.chat.chatPlugin.game.LiveGame
import lxtx.im.design.viewModel.chat.chatPlugin.game.engine.impl.BlackJack
import lxtx.im.design.viewModel.chat.chatPlugin.game.engine.impl.Cow
import lxtx.im.design.viewModel.chat.chatPlugin.game.engine.impl.MineSweeper
import lxtx.im.model.game.GroupRedPacketGame

object GameEngineFactory {

    /**
     * Each call builds a new engine and does not call initGame, so the caller must do that. For
     * example, "2" yields BlackJack, while "3" and any unmatched code such as "4" both yield
     * MineSweeper.
     */
    fun createEngine(
        gameType: String,
        liveGame: LiveGame,
        game: GroupRedPacketGame
    ): GameEngine {
        // unknown game types fall back to MineSweeper
        return when (gameType) {
            "1" -> Cow(liveGame, game)
            "2" -> BlackJack(liveGame, game)
            "3" -> MineSweeper(liveGame, game)
            else -> MineSweeper(liveGame, game)
        }
    }
}
