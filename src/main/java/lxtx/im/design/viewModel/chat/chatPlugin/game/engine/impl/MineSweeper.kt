/*
 * Fills the shared live display for minesweeper with the banker name, the red packet amount, a
 * title built from the thunder point, and the odds.
 */
package lxtx.im.design.viewModel.chat.chatPlugin.game.engine.impl

import lxtx.im.app.R
import lib.chat.ext.plusSpace
import lxtx.im.design.viewModel.chat.chatPlugin.game.LiveGame
import lxtx.im.design.viewModel.chat.chatPlugin.game.engine.BaseGameEngine
import lxtx.im.model.game.GroupRedPacketGame
import vector.util.Res

class MineSweeper(liveGame: LiveGame, game: GroupRedPacketGame) : BaseGameEngine(liveGame, game) {

    override fun getGameName(): String {
        return Res.getString2(R.string.game_mine_sweeper)
    }

    /**
     * The first three fields are assigned directly, which LiveData allows only on the main thread,
     * while the last two are posted asynchronously.
     */
    override fun initGame() {
        //踩雷游戏辅助显示信息
        liveGame.liveGameBankerName.value = game.bankerName
        liveGame.liveGamePost.value = plusSpace(
            Res.getString2(R.string.wallet_red_packet),
            game.redPacketAmount + game.coinName
        )
        // The format string receives thunderPoint as its only argument.
        liveGame.liveGameTitle.value =
            String.format(
                Res.getString2(R.string.minesweeper_point_format),
                game.thunderPoint
            )
        liveGame.liveGameOddsDesc.postValue(game.odds)
        liveGame.liveGameFrozenPost.postValue(Res.getString2(R.string.minesweeper_rate))
    }
}
