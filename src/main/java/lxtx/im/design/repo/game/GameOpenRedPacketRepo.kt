/*
 * Requests the game result for a red packet through GameApi.searchResults and publishes the
 * returned Code on open.
 */
package lxtx.im.design.repo.game

import app.net.toLive
import lib.chat.model.Code
import lib.chat.net.NET2
import app.live.Live
import app.im.GameApi

class GameOpenRedPacketRepo {

    val open = Live<Code>()

    //查看游戏结果
    fun open(redPacketId: String) =
        open.execute(NET2.s(GameApi::class).searchResults(redPacketId).toLive())

}
