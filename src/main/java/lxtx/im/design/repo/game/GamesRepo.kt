/*
 * Builds paged WalletApi queries for one red packet, sweptList and getUserSweptDetail, each sized
 * by the global list config's pageSize and returned straight to the caller rather than held in a
 * field.
 */
package lxtx.im.design.repo.game

import app.net.toLive
import lib.chat.net.NET2
import app.im.WalletApi
import lxtx.im.model.game.GameReceiveDetail
import lxtx.im.model.game.LotteryResults
import vector.AppGlobals

class GamesRepo {

    //拆开详情
    fun getGamesLotteryResultData(redPacketId: String, page: Int) = NET2.s(WalletApi::class).sweptList(redPacketId,page, AppGlobals.getListConfig().pageSize).toLive()

    //领取列表
    fun getGamesReceiveDetailData(redPacketId: String, page: Int) = NET2.s(WalletApi::class).getUserSweptDetail(redPacketId,page, AppGlobals.getListConfig().pageSize).toLive()
}
