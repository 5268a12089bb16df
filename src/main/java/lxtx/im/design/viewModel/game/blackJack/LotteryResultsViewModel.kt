/*
 * Fills an expandable group-list adapter with paged lottery result records, taken from GamesRepo
 * or built locally by initTestData. Every page goes through processData. On page 1 it sets the
 * adapter details, banker mode and role. Each record's detailList becomes its children.
 * GameUtil.dataType reshapes the records, and the new groups are appended. Groups marked in
 * collectSelfGroups are expanded once they are in the adapter, and currPage advances after each
 * processed page.
 */
package lxtx.im.design.viewModel.game.blackJack

import android.view.View
import app.net.ELive
import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseGroupListViewModel
import app.live.action
import lxtx.im.design.repo.game.GamesRepo
import lxtx.im.design.ui.adapter.game.BlackJackLotteryResultsAdapter
import lxtx.im.model.game.LotteryResults
import lxtx.im.model.game.LotteryResultsDetailList
import lxtx.im.model.game.LotteryResultsList
import app.im.util.GameUtil
import vector.AppGlobals

class LotteryResultsViewModel :
    BaseGroupListViewModel<LotteryResultsList, LotteryResultsDetailList, BlackJackLotteryResultsAdapter>() {

    private var isBankerMode = false
    val repo = GamesRepo()
    private var currPage = 1
    var bankerAmount  = ""
    var coin = ""
    var gameCoin = ""
    private val selfGroup = mutableListOf<Int>()

    private var gameRole = ""


    /**
     * An expanded group collapses. Anything else, including a null group, expands.
     */
    override fun onAdapterGroupClick(groupPosition: Int, v: View) {
        val list = getGroup(groupPosition)
        if (list?.expanded == true) collapseGroup(groupPosition) else expandGroup(groupPosition)
    }

    fun initTestData(page: Int){
        processData(buildTestResult(page))
    }

     fun getData(id: String, isRetry: Boolean): ELive<LotteryResults> {
         val data = repo.getGamesLotteryResultData(id, currPage)
         return observe(data,isRetry)
    }

    private fun observe(source: ELive<LotteryResults>, isRetry: Boolean): ELive<LotteryResults> {
        return  source.action { processData(it) }.observeError { toast(it) }
    }

    private fun processData(it: LotteryResults) {
        val recordList = it.recordList
            if (recordList != null){
                if (currPage == 1){
                    adapter.setDetailsData(it.coin, it.gameCoin, it.gameType)
                    // Only gameMode "1" turns banker mode on; "0" or any other value leaves it
                    // off.
                    isBankerMode = it.gameMode == 1.toString()
                    gameRole = it.gameRole
                }
                recordList.forEach {
                    it.detailList?.let { detailList ->
                        it.children = detailList
                    }
                }
                // When groups already exist, the last one is passed to GameUtil.dataType as the
                // preceding group. On an empty adapter, null is passed instead.
                val newList = if (!adapter.isEmpty()) GameUtil.dataType(gameRole,getGroup(adapter.groupCount - 1),recordList, isBankerMode) else
                    GameUtil.dataType(gameRole,null,recordList, isBankerMode)
                collectSelfGroups(newList)
                addAll2(newList)
            }
        // These groups were set expanded in collectSelfGroups and are expanded once they are in
        // the adapter. Clearing the list stops later pages from collapsing them again.
        if (selfGroup.isNotEmpty()){
            selfGroup.forEach {
                expandGroup(it)
            }
            selfGroup.clear()
        }
        invalidate()
        // This also increments when recordList is null, so a page that had no records is not
        // requested again.
        currPage = currPage.inc()
    }

    /**
     * Records with roleType "2" whose joinMultiple() is true get a new render type and are marked
     * expanded. Their absolute position is stored as (currPage - 1) * pageSize + index; for
     * example, index 3 on page 2 with a page size of 20 gives 23.
     */
    private fun collectSelfGroups(list: List<LotteryResultsList>) {
        list.forEachIndexed { index, lotteryResultsLis ->
            if (lotteryResultsLis.roleType == "2" &&  lotteryResultsLis.joinMultiple()){
                GameUtil.changeGroupRenderType(lotteryResultsLis)
                lotteryResultsLis.expanded = true
                selfGroup.add((currPage  - 1 ) * AppGlobals.getListConfig().pageSize + index )
            }
        }
    }





    /**
     * Page 1 gets nine records with finalWinState "2" followed by three with "0". Any other page
     * gets eleven records with "0". All pages use gameMode "0", gameRole "2" and gameType "2".
     */
    private fun buildTestResult(i: Int): LotteryResults {
        val lotteryResults = LotteryResults()
        val recordList = ArrayList<LotteryResultsList>()
        lotteryResults.gameMode = 0.toString()
        lotteryResults.recordList = recordList
        lotteryResults.gameRole = "2"
        lotteryResults.coin = "BCB"
        lotteryResults.gameCoin= "DC"
        lotteryResults.gameType = "2"
        if (i == 1) {
            repeat(9) {
                recordList.add(buildTestRecord("2"))
            }
            repeat(3) {
                recordList.add(buildTestRecord("0"))
            }
        } else {
            repeat(11) {
                recordList.add(buildTestRecord("0"))
            }

        }
        return lotteryResults
    }

    private fun buildTestRecord(finalWinState: String,
        roleType: String = "-1") : LotteryResultsList{
        val list = LotteryResultsList()
        list.name = "测试"
        list.avatar = "http://static.example:8077/file/usericon/20190110/9eecd86c6f5746d1854f34f2886b77d3.jpg"
        list.finalAmount = "22"
        list.finalWinState = finalWinState
        list.roleType = roleType
        list.winAmount = "10"
        list.amount = "12"
        list.sum = "22"
        val random = java.util.Random()
        val lists = ArrayList<LotteryResultsDetailList>()
        val randomLength = random.nextInt(10)
        val detailListLength = if (random.nextBoolean()) randomLength else 0
        // The range is inclusive. A record gets randomLength + 1 details (1 to 10) when
        // nextBoolean is true, and exactly 1 otherwise; for example, randomLength 4 gives 5
        // details.
        for (i in 0..detailListLength) {
            val detailList = LotteryResultsDetailList()
            detailList.win = random.nextBoolean()
            detailList.sum = random.nextInt(30).toString()
            detailList.niu = random.nextInt(10).toString()
            detailList.amount = random.nextInt(10000).toString()
            detailList.winAmount = random.nextInt(10000).toString()
            lists.add(detailList)
        }
        list.detailList = lists
        return list
    }

}
