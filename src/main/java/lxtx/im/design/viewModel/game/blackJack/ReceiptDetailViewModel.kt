/*
 * Loads paged receive details for one game record through GamesRepo and feeds them to the base
 * list. Page one also fills the summary text, the lottery result and the coin fields, which later
 * pages copy into their records. currPage and isFirstJoin persist between calls, so resetAll
 * restarts paging.
 */
package lxtx.im.design.viewModel.game.blackJack

import app.net.ELive
import lib.chat.ext.toast
import app.live.Live
import app.live.bind
import app.live.observe
import lxtx.im.app.R
import lxtx.im.design.repo.game.GamesRepo
import lxtx.im.design.ui.adapter.game.BlackJackReceiveDetailAdapter
import lxtx.im.design.viewModel.game.BaseReceiptDetailViewModel
import lxtx.im.model.game.GameReceiveDetail
import lxtx.im.model.game.GamesReceiveDetailList
import app.im.util.DateUtil
import vector.util.Res

class ReceiptDetailViewModel : BaseReceiptDetailViewModel<GamesReceiveDetailList, BlackJackReceiveDetailAdapter>() {
    private val repo = GamesRepo()

    // 开奖结果
    val liveLotteryResults = Live<GameReceiveDetail>()

    private var currPage = 1

    val liveCollectionDetail = Live<Pair<String, Boolean>>()

    // 记录币种
    var coin: String = ""
    var gameCoin: String = ""

    private var isFirstJoin = true//是否首次加入游戏

    fun getGameDetailData(id: String, isRetry: Boolean): ELive<GameReceiveDetail> = repo.getGamesReceiveDetailData(id, currPage).also { live ->
        live.bind { data ->
            if (currPage == 1) {
                // The summary text is paired with isFirstJoin. An empty receiveNum picks the
                // finished text and posts true to payPasswordErrorLive.
                liveCollectionDetail.value = (if (data.receiveNum.isEmpty()) {
                    payPasswordErrorLive.postValue(true)
                    Res.getString2(R.string.game_other_lucky_over).format(data.redPacketSum, DateUtil.getTimeDif(data.endTime.toLong() - data.startTime.toLong()))
                } else Res.getString2(R.string.game_packet_other_lucky_not_over).format(data.receiveNum, data.redPacketSum)) to isFirstJoin

                initJoinConfig(data.remarks, "2".toInt())
                liveLotteryResults.value = data

                loadFinish()

                // These are set only on page one and reused for records of later pages.
                coin = data.coin
                gameCoin = data.gameCoin
            }
            // For example, a normal call on page 1 moves currPage to 2, while a retry keeps it at
            // 1.
            currPage = if (isRetry) currPage else ++currPage
            data.recordList?.forEach {
                it.type = "4"
                it.coin = coin
                it.gameCoin = gameCoin
            }
            addData(data.recordList)
            loadComplete()
        }.observeError { toast(this, it) }
    }

    /**
     * Later summaries are then flagged as not the first join.
     */
    fun resetAll() {
        currPage = 1
        isFirstJoin = false
    }
}
