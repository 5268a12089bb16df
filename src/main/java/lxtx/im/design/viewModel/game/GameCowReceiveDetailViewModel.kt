/*
 * Paged list view model for a game's receive details. getGameDetailData fetches the page at
 * currPage. Page 1 also builds a summary string, publishes the full detail, sets the join config,
 * clears the adapter and caches the coin values. Each page's records are tagged and appended, and
 * currPage then advances unless the call is a retry. resetAll returns paging to the start.
 */
package lxtx.im.design.viewModel.game

import app.net.ELive
import lib.chat.ext.toast
import app.live.Live
import lxtx.im.app.R
import lxtx.im.design.repo.game.GamesRepo
import lxtx.im.design.ui.adapter.game.CowReceiveDetailAdapter
import lxtx.im.model.game.GameReceiveDetail
import lxtx.im.model.game.GamesReceiveDetailList
import app.im.util.DateUtil
import vector.util.Res

class GameCowReceiveDetailViewModel : BaseReceiptDetailViewModel<GamesReceiveDetailList, CowReceiveDetailAdapter>() {
    val repo = GamesRepo()
    val liveLotteryResults = Live<GameReceiveDetail>()
    /**
     * Next page to fetch, starting at 1. Page 1 counts as a fresh load.
     */
    private var currPage = 1
    val liveCollectionDetail = Live<Pair<String,Boolean>>()
    var coin = ""
    var gameCoin = ""
    private var isFirstJoin = true //是否是第一次抽奖

    fun getGameDetailData(id: String,isRetry:Boolean): ELive<GameReceiveDetail> {
        val detailLive = repo.getGamesReceiveDetailData(id, currPage)
        detailLive.observe {
            // Only page 1 refreshes the header data and clears the list, so later pages append.
            if(currPage == 1) {
                // endTime and startTime are parsed with toLong, so non-numeric text throws here.
                val str = if (it.receiveNum.isEmpty()) {
                    payPasswordErrorLive.setValue(true)
                    Res.getString(R.string.game_other_lucky_over).format(it.redPacketSum, DateUtil.getTimeDif(it.endTime.toLong() - it.startTime.toLong()))
                } else {
                    Res.getString(R.string.game_packet_other_lucky_not_over).format(it.receiveNum, it.redPacketSum)
                }
                liveCollectionDetail.postValue(Pair(str,isFirstJoin))
                initJoinConfig(it.remarks,"1".toInt())
                liveLotteryResults.postValue(it)
                adapter().clear()
                coin = it.coin
                gameCoin = it.gameCoin
            }
            // After page 1 loads without a retry, currPage becomes 2. A retry requests the same
            // page again.
            currPage = if(isRetry) currPage else currPage + 1
            // Records take the coin values cached from page 1, not from their own response.
            it.recordList?.forEach {
                it.type = "4"
                it.coin = coin
                it.gameCoin = gameCoin
            }
            addData(it.recordList)
            loadComplete()
        }.observeError {
            toast(this,it)
        }
        return detailLive
    }

    //每次从新打开是 全部坏境重置
    fun resetAll() {
        // The next fetch starts at page 1 again, which clears the list, and later summaries carry
        // the false flag.
        currPage = 1
        isFirstJoin = false
    }
}
