/*
 * Fills the shared live display for blackjack, choosing the title and odds text by whether game
 * mode is zero.
 */
package lxtx.im.design.viewModel.chat.chatPlugin.game.engine.impl

import lxtx.im.app.R
import lxtx.im.design.viewModel.chat.chatPlugin.game.LiveGame
import lxtx.im.design.viewModel.chat.chatPlugin.game.engine.BaseGameEngine
import lxtx.im.model.game.GroupRedPacketGame
import vector.util.Res

class BlackJack(liveGame: LiveGame, game: GroupRedPacketGame) : BaseGameEngine(liveGame, game) {
    override fun getGameName(): String {
        return Res.getString2(R.string.game_black_jack)
    }

    override fun initGame() {
        //21点游戏辅助显示信息
        if (game.gameMode == 0) {
            liveGame.liveGameOddsDesc.postValue(Res.getString2(R.string.game_winner_get_all))
            liveGame.liveGameTitle.postValue(Res.getString2(R.string.game_black_jack_no_banker))
        } else {
            liveGame.liveGameOddsDesc.postValue(game.getOdds())
            liveGame.liveGameTitle.postValue(Res.getString2(R.string.game_black_jack_has_banker))
        }
        // This label is the same in both modes, so it is set after the branch.
        liveGame.liveGameFrozenPost.postValue(Res.getString2(R.string.chat_game_info_odds))
    }
}
