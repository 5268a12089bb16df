/*
 * Loads paged lottery result records from GamesRepo, or from a locally generated random set, and
 * tags each group with a layout type. It then appends the groups to an expandable group list
 * adapter. getData and loadTestData both feed processData. On the first page processData also
 * configures the adapter and records mode and role; on every page it builds the groups, queues
 * auto-expansion, adds them and advances currPage. currPage is shared state: it picks the page to
 * request, decides first-page setup and turns a group's position in its page into an absolute list
 * index, so responses must be processed once each and in page order.
 */
package lxtx.im.design.viewModel.game.minesweeper

import android.view.View
import app.net.ELive
import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseGroupListViewModel
import app.live.doAction
import app.live.observeError
import lxtx.im.design.repo.game.GamesRepo
import lxtx.im.design.ui.adapter.game.MineSweeperLotteryResultsAdapter
import lxtx.im.model.game.LotteryResults
import lxtx.im.model.game.LotteryResultsDetailList
import lxtx.im.model.game.LotteryResultsList
import app.im.util.GameUtil
import vector.AppGlobals
import java.util.LinkedList
import java.util.Random

/**
 * 扫雷开奖结果
 */
class LotteryResultsViewModel : BaseGroupListViewModel<LotteryResultsList, LotteryResultsDetailList, MineSweeperLotteryResultsAdapter>() {
    val repo = GamesRepo()
    /**
     * Next page to request; starts at 1 and is incremented after every processed response, even
     * one with no records.
     */
    private var currPage = 1
    private var isBankerMode = false
    var bankerAmount = ""
    var coin = ""
    var gameCoin = ""
    private var gameRole = ""
    /**
     * Absolute group positions to expand once the current page has been added to the adapter;
     * emptied after each use.
     */
    private val pendingExpands = mutableListOf<Int>()

    /**
     * A null group counts as collapsed, so tapping it calls expandGroup.
     */
    override fun onAdapterGroupClick(groupPosition: Int, v: View) {
        val group = getGroup(groupPosition)
        if (group?.expanded == true) {
            collapseGroup(groupPosition)
        } else {
            expandGroup(groupPosition)
        }
    }

    fun loadTestData(page:Int)
    {
        var data = initTestData(page)
        processData(data)
    }
    /**
     * Requests the page held in currPage for the given id; isRetry is passed on to subscribeData.
     */
    fun getData(id:String,isRetry:Boolean):ELive<LotteryResults>{
        return subscribeData(repo.getGamesLotteryResultData(id,currPage),isRetry)
    }
    /**
     * On success the result goes through processData; errors are shown as a toast and do not
     * advance the page.
     */
    private fun subscribeData(observable: ELive<LotteryResults>,isRetry:Boolean): ELive<LotteryResults> = observable.doAction {
        processData(it)
    }.observeError { toast(it) }
    private fun processData(data: LotteryResults) {
        data.recordList?.also {
            if (currPage == 1) {
                adapter.setDetailsData(data.coin, data.gameCoin, data.gameType)
                // Banker mode is true only when gameMode is the string "1".
                isBankerMode = data.gameMode == 1.toString()
                gameRole = data.gameRole
            }

            // Copies each record's detailList into children so they can appear as child rows; a
            // null detailList leaves children as they were.
            it.forEach { item ->
                item.detailList?.also { data -> item.children = data }
            }
            // With existing groups, the adapter's last group is passed in so buildGroupList can
            // retag it to join the new page; an empty adapter passes null to get first-page tags.
            if(!adapter.isEmpty())
            {
                val adapterData = buildGroupList(
                    getGroup(adapter.groupCount - 1),
                    it,data.thunderPoint, data.multiples, data.redPacketAmount)
                expandJoinedMultiple(adapterData)
                addAll2(adapterData)
            }
            else
            {
                val adapterData = buildGroupList(
                        null,
                        it,data.thunderPoint, data.multiples, data.redPacketAmount)
                expandJoinedMultiple(adapterData)
                addAll2(adapterData)
            }
        }

        // Expansion runs only after addAll2, because the queued indices point at positions that
        // exist only once the page is added.
        if (pendingExpands.isNotEmpty()) {
            for (index in pendingExpands) {
                expandGroup(index)
            }
            pendingExpands.clear()
        }
        invalidate()
        currPage ++
    }
    private fun expandJoinedMultiple(adapterData: List<LotteryResultsList>) {
        adapterData.forEachIndexed { index, group ->
            if (group.roleType == "2" && group.joinMultiple()) {
                GameUtil.changeGroupRenderType(group)
                group.expanded = true
                // Position is the page offset plus the index; with a pageSize of 20, the fourth
                // group of page 2 gives 1 * 20 + 3 = 23. This holds only if every earlier page
                // held exactly pageSize groups.
                pendingExpands.add((currPage - 1) * AppGlobals.listConfig.pageSize + index)
            }
        }
    }
    /**
     * Builds a response without the network: page 1 gets nine groups with finalWinState "2" and
     * three with "0", later pages get eleven with "0", all with the default roleType "-1".
     */
    private fun initTestData(page: Int):LotteryResults {
        val lotteryResults = LotteryResults()
        val mArrayList = ArrayList<LotteryResultsList>()
        lotteryResults.gameMode = 0.toString()
        lotteryResults.recordList = mArrayList
        lotteryResults.gameRole = "2"
        lotteryResults.coin = "BCB"
        lotteryResults.gameCoin = "DC"
        lotteryResults.gameType = "3"
        lotteryResults.thunderPoint = "4"

        if (page == 1) {
            for (i in 0..8) {
                val item = createTestGroup("2")
                mArrayList.add(item)
            }
            for (i in 0..2) {
                val item = createTestGroup("0")
                mArrayList.add(item)
            }
        } else {
            for (i in 0..10) {
                val item = createTestGroup("0")
                mArrayList.add(item)
            }
        }
        return lotteryResults
    }
    private fun createTestGroup(finalWinState: String, roleType:String = "-1"): LotteryResultsList {
        val lotteryResultsList = LotteryResultsList()
        lotteryResultsList.name = "测试"
        lotteryResultsList.avatar = "http://static.example:8077/file/usericon/20190110/avatar.jpg"
        lotteryResultsList.finalAmount = "22"
        lotteryResultsList.finalWinState = finalWinState
        lotteryResultsList.thunderPointWinAmount = "236.45"
        lotteryResultsList.thunderPointExtraRewardAmount = "236.45"
        lotteryResultsList.roleType = roleType
        lotteryResultsList.winAmount = "10"
        lotteryResultsList.amount = "12"
        lotteryResultsList.sum = "22"

        val random = Random()
        // size is 0 to 9 but is forced to 0 on about half the draws; the inclusive 0..size loop
        // then makes size + 1 detail rows, so 1 to 10.
        var size = random.nextInt(10)
        if (!random.nextBoolean()) {
            size = 0
        }

        val list = ArrayList<LotteryResultsDetailList>()
        for (g in 0..size) {
            val lotteryResultsDetailList = LotteryResultsDetailList()
            lotteryResultsDetailList.win = random.nextBoolean()
            lotteryResultsDetailList.sum = random.nextInt(30).toString()
            lotteryResultsDetailList.niu = random.nextInt(10).toString()
            lotteryResultsDetailList.amount = random.nextInt(10000).toString()
            lotteryResultsDetailList.winAmount = random.nextInt(10000).toString()
            lotteryResultsDetailList.rewardAmount = random.nextInt(10000).toString()
            lotteryResultsDetailList.setThunderPointFlag(random.nextBoolean())
            list.add(lotteryResultsDetailList)
        }
        lotteryResultsList.detailList = list
        return lotteryResultsList
    }

    /**
     * Tags each record's dataType and renderType by its position. A first page (group null) of
     * three records ends as 0, 8, 10; of two records as 0, 11; of one record as 10. When
     * appending, the previous last group and the first new records are set to 9, so only the last
     * record of the whole list ends as 10.
     */
    private fun buildGroupList(
            group: LotteryResultsList?,
            it: List<LotteryResultsList>,
            thunderPoint:String,
            multiples:String,
            redPacketAmount:String): List<LotteryResultsList> {
        val list = LinkedList<LotteryResultsList>()
        var item: LotteryResultsList? = null
        it.forEachIndexed { i, data ->
            item = data
            data.thunderPoint = thunderPoint
            if(i==0){
                list.add(data)
                if(group ==null)
                {
                    data.dataType = 0
                    // Only the first record of the first page carries multiples and
                    // redPacketAmount.
                    data.multiples = multiples
                    data.redPacketAmount = redPacketAmount
                }else{
                    group.dataType = 9
                    group.renderType = group.dataType
                    data.dataType = 9
                }
            }else if (i == 1) {
               list.add(data)
                if (group == null) {
                    if(it.size ==2)
                    {
                       data.dataType = 11
                    }else{
                        data.dataType = 8
                    }
                }else{
                    group.dataType = 9
                    group.renderType = group.dataType
                    data.dataType = 9
                }
           } else {
                list.add(data)
                data.dataType = 9
            }
            data.renderType = data.dataType
            // Child types are worked out after the record's own renderType has been set.
            GameUtil.figureOutChildDataType(data)
        }
        // item is the last record; an 11 from a two-record first page is kept, and any other value
        // becomes 10. With an empty input, item stays null and nothing changes.
        item?.also {
            if (it.dataType != 11) {
                it.dataType = 10
                it.renderType = 10
            }
        }
        return list
    }
}
