/*
 * Loads paged receive details for a game through GamesRepo. Only on the first page does it build
 * the summary text, apply the join configuration and publish the result to liveLotteryResults.
 * currPage is the shared page cursor: getGameDetailData moves it forward after each successful
 * non-retry load, and resetAll sets it back to 1.
 */
package lxtx.im.design.viewModel.game

import app.net.ELive
import lib.chat.ext.toast
import app.live.Live
import app.live.action
import lxtx.im.app.R
import lxtx.im.design.repo.game.GamesRepo
import lxtx.im.design.ui.adapter.game.MinesweeperReceiveDetailAdapter
import lxtx.im.model.game.GameReceiveDetail
import lxtx.im.model.game.GamesReceiveDetailList
import app.im.util.DateUtil
import vector.util.Res

class MinesweeperReceiveDetailViewModel : BaseReceiptDetailViewModel<GamesReceiveDetailList, MinesweeperReceiveDetailAdapter>() {

    private val repo = GamesRepo()

    val liveLotteryResults = Live<GameReceiveDetail>()

    private var  currPage  =  1

    var coin = ""
    var gameCoin = ""


    private var isFirstJoin = true

    fun getGameDetailData(id: String, isRetry: Boolean): ELive<GameReceiveDetail>{
        val data = repo.getGamesReceiveDetailData(id, currPage)
        data.action {
            if (currPage == 1){
                val otherGameDetails = it.receiveNum
               // An empty receiveNum picks the text with redPacketSum and the elapsed time
               // (endTime minus startTime, each parsed as Long) and posts true to
               // payPasswordErrorLive. Otherwise the text uses receiveNum and redPacketSum.
               val  receiptDesc = if (otherGameDetails.isEmpty())  {
                   payPasswordErrorLive.postValue(true)
                   String.format(Res.getString2(R.string.game_other_lucky_over),it.redPacketSum,
                       DateUtil.getTimeDif(it.endTime.toLong() - it.startTime.toLong()))
               } else {
                   String.format(Res.getString2(R.string.game_packet_other_lucky_not_over),it.receiveNum,it.redPacketSum)
               }
                it.receiptDesc = receiptDesc
                initJoinConfig(it.remarks, "3".toInt())
                liveLotteryResults.value = it
                coin = it.coin
                gameCoin = it.gameCoin

            }
            // A retry reloads the same page, so the page number only moves forward after a
            // non-retry success.
            currPage = if (isRetry) currPage else currPage.inc()
        }.error { toast(it) }
        return data
    }

    fun resetAll() {
        currPage = 1
        isFirstJoin = false
    }

}
