/*
 * Fills the shared live display for the Cow game, where the odds field shows the frozen amount
 * rather than odds.
 */
package lxtx.im.design.viewModel.chat.chatPlugin.game.engine.impl

import lxtx.im.app.R
import lxtx.im.design.viewModel.chat.chatPlugin.game.LiveGame
import lxtx.im.design.viewModel.chat.chatPlugin.game.engine.BaseGameEngine
import lxtx.im.model.game.GroupRedPacketGame
import vector.util.Res

class Cow(liveGame: LiveGame, game: GroupRedPacketGame) : BaseGameEngine(liveGame, game) {
    override fun getGameName(): String {
        return Res.getString2(R.string.game_cow_games)
    }

    override fun initGame() {
        // The frozen amount and coin name are joined with no separator between them.
        liveGame.liveGameOddsDesc.postValue(game.frozenPost + game.coinName)
        liveGame.liveGameFrozenPost.postValue(Res.getString2(R.string.chat_game_info_frozen_post))
        liveGame.liveGameTitle.postValue(Res.getString2(R.string.chat_game_info_rule))

    }
}
