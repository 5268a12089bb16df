/*
 * Drives a paged, grouped list of lottery result records for one red packet, where each record is
 * a group and its detail list becomes that group's children. Each loadLotteryResults call fetches
 * the page in currentPage and, on page 1, keeps the role and header data. It then tags records and
 * details with dataType, renderType and dividerType values that depend on that role, appends them
 * and advances the page. currentPage, loadedCount, preRecordList and expandedPositions carry state
 * from one page to the next, so pages must load in order, each finishing before the next starts.
 */
package lxtx.im.design.viewModel.game.cow

import android.view.View
import lib.chat.ui.viewModel.BaseGroupListViewModel
import app.live.Live
import app.live.execute
import lxtx.im.design.repo.game.GamesRepo
import lxtx.im.design.ui.adapter.game.CowLotteryResultsAdapter
import lxtx.im.model.game.LotteryResults
import lxtx.im.model.game.LotteryResultsDetailList
import lxtx.im.model.game.LotteryResultsList
import vector.AppGlobals

class CowLotteryResultsViewModel :
    BaseGroupListViewModel<LotteryResultsList, LotteryResultsDetailList, CowLotteryResultsAdapter>() {

    val repo = GamesRepo()
    /**
     * Page to request next; starts at 1 and goes up by one after each successful load.
     */
    private var currentPage = 1
    /**
     * Record count above which expandList becomes true for role "2".
     */
    private val otherListLimit = 2

    /**
     * Record count above which expandList becomes true for any role other than "2".
     */
    private val participatorListLimit = 1
    /**
     * Records already tagged on earlier pages, used to turn an index within a page into an
     * absolute group position.
     */
    private var loadedCount = 0
    private var gameRole = ""
    /**
     * Given a value only when a page shorter than pageSize arrives.
     */
    var expandList = Live<Boolean>()
    /**
     * Absolute group positions marked expanded while building a page; they are collapsed and
     * cleared once that page is added.
     */
    private var expandedPositions = mutableListOf<Int>()

    /**
     * Records of the previously loaded page, which updateDividers compares against the current
     * page.
     */
    private val preRecordList = mutableListOf<LotteryResultsList>()
    /**
     * Toggles the bound group: a missing or collapsed group is expanded, an expanded one is
     * collapsed.
     */
    override fun onGroupViewBound(groupPosition: Int, v: View) {
        val groupData = getGroup(groupPosition)
        if (groupData == null || !groupData.expanded) {
            expandGroup(groupPosition)
        } else {
            collapseGroup(groupPosition)
        }
    }

    fun loadLotteryResults(redPacketId: String) =
        repo.getGamesLotteryResultData(redPacketId, currentPage).execute {
            // Role and header details come only with the first page and are kept for later pages.
            if (currentPage == 1) {
                gameRole = it.gameRole //首次获取用户角色
                adapter.setDetailsData(it.coin, it.gameCoin, it.gameType, it.remarks)
            }

            // A page shorter than pageSize is treated as the last one. For example, with role "2",
            // 3 records give true because 3 > 2, while 2 records give false.
            it.recordList?.let { recordList ->
                if (recordList.size < AppGlobals.listConfig.pageSize) {
                    if (gameRole == "2") {
                        expandList.value = recordList.size > otherListLimit
                    } else {
                        expandList.value = recordList.size > participatorListLimit
                    }
                }
            }

            // Copies each record's detail list into children so the grouped list shows details as
            // child rows.
            it.recordList?.forEach { list ->
                list.detailList?.let { detailList ->
                    list.children = detailList
                }
            }

            // A role other than "1", "2" or "3" adds nothing for this page, but the page counter
            // still advances.
            when (gameRole) {
                "1" -> {
                    addAll2(buildRecordList(it, "1", currentPage))
                }
                "2" -> {
                    addAll2(buildRecordList(it, "2", currentPage))
                }
                "3" -> {
                    addAll2(buildRecordList(it, "3", currentPage))
                }
            }
            // Must run after addAll2 so the positions collected by buildRecordList refer to groups
            // that now exist.
            expandedPositions.forEach { position ->
                collapseGroup(position)
            }

            // Runs before currentPage++, so updateDividers sees the number of the page just
            // loaded.
            updateDividers(it)
            expandedPositions.clear()
            currentPage++
            invalidate()
        }

    /**
     * Clears the divider on the last group when this page looks like the end of the list. With
     * pageSize 20: page 1 needs at most 20 records; page 2 needs the previous page to have had 21
     * and this one fewer than 20; later pages need the previous page to have had exactly 20 and
     * this one fewer than 20.
     */
    private fun updateDividers(results: LotteryResults) {
        results.recordList?.let { recordList ->
            when (currentPage) {
                1 ->  {
                    if (recordList.size  < AppGlobals.listConfig.pageSize + 1) {
                        getGroup(adapter.groupCount - 1)?.let { last ->
                            last.dividerType = 0
                        }
                    }
                }
                 2 -> {
                    if (preRecordList.size == AppGlobals.listConfig.pageSize + 1) {
                        //刚当前是第二页直接定位即可
                        if (recordList.size < AppGlobals.listConfig.pageSize) {
                            if (recordList.size >= 0) {
                                getGroup(adapter.groupCount - 1)?.let { last ->
                                    last.dividerType = 0
                                }
                            }
                        }
                    }
                }
                else -> {
                    if (preRecordList.size == AppGlobals.listConfig.pageSize) {
                        if (recordList.size < AppGlobals.listConfig.pageSize) {
                            if (recordList.size >= 0) {
                                getGroup(adapter.groupCount - 1)?.let { last ->
                                    last.dividerType = 0
                                }
                            }

                        }
                    }
                }
            }
            // Stores this page for the next call's comparison; a page with no recordList leaves
            // the previous one in place.
            preRecordList.clear()
            preRecordList.addAll(recordList)
        }
    }

    /**
     * Tags the page's records in place and returns the same list. It returns null when recordList
     * is null, or for role "2" when fewer than 2 records arrive; loadedCount is then left
     * unchanged.
     */
    private fun buildRecordList(
        lotteryResults: LotteryResults,
        gameRole: String,
        currentKey: Int
    ): List<LotteryResultsList>? {
        lotteryResults.recordList?.let {
            when (gameRole) {
                "1" -> {
                    for (index in 0 until it.size) {
                        val list = it[index]
                        updateDividerType(index, list, it)
                        // Only the first record of the first page gets dataType 0; every other
                        // record is a regular row with reset details.
                        if (index == 0 && currentKey == 1) {
                            list.dataType = 0
                        } else {
                            updateRenderType(index, list, 1)
                            list.dataType = 4
                            list.finalAmount = list.finalAmount
                            setDetailItemTypes(list)

                        }
                        if (index == it.size) {
                            list.dividerType = 0
                        } else {
                            list.dividerType = 1
                        }
                    }
                }
                "2" -> {
                    // Role "2" treats index 0 and index 1 specially, so a page needs both of them.
                    if (it.size < 2) return null
                    for (index in 0 until it.size) {
                        val list = it[index]
                        updateDividerType(index, list, it)
                        when (index) {
                            0 -> {
                                if (currentKey == 1) {
                                    list.dataType = 2
                                }
                                else {
                                    list.dataType = 4
                                    setDetailItemTypes(list)
                                }
                            }
                            // On page 1 the second record starts expanded, and its absolute
                            // position is recorded. With loadedCount 0 that position is 1.
                            1 -> {
                                val isWin = list.isWin
                                if (currentKey == 1) {
                                    expandedPositions.add(loadedCount + index)
                                    list.expanded = true
                                    list.dataType = 3
                                } else {
                                    list.dataType = 4
                                }
                                // Detail rows take the record's isWin as background. One row gets
                                // dataType 4; two rows get 1 and 3; more rows get 1 first, 3 last
                                // and 2 between, so 4 rows give 1, 2, 2, 3. An empty list gets
                                // nothing.
                                list.detailList?.let { detailList ->
                                    if (detailList.size == 1) {
                                        detailList.forEachIndexed { _, t ->
                                            t.dataType = 4
                                            t.winBackGround = isWin
                                        }
                                    } else if (detailList.size == 2) {
                                        for (i in 0 until detailList.size) {
                                            detailList[i].winBackGround = isWin
                                            when (i) {
                                                0 -> {
                                                    detailList[i].dataType = 1
                                                }
                                                else -> {
                                                    detailList[i].dataType = 3
                                                }
                                            }
                                        }
                                    } else {
                                        for (i in 0 until detailList.size) {
                                            detailList[i].winBackGround = isWin
                                            when (i) {
                                                0 -> {
                                                    detailList[i].dataType = 1
                                                }
                                                detailList.size - 1 -> {
                                                    detailList[i].dataType = 3
                                                }
                                                else -> {
                                                    detailList[i].dataType = 2
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            else -> {
                                // Later records use limit 2, so on page 1 the record at index 2
                                // gets renderType 1.
                                updateRenderType(index, list, 2)
                                list.dataType = 4
                                setDetailItemTypes(list)
                            }
                        }
                    }
                }
                "3" -> {
                    for (index in 0 until it.size) {
                        val list = it[index]
                        updateDividerType(index, list, it)
                        if (index == 0 && currentKey == 1) {
                            if (currentKey == 1) {
                                list.dataType = 1
                            } else {
                                setDetailItemTypes(list)
                            }
                        } else {
                            // Fills in role "3" only when the server left roleType empty.
                            if (list.roleType.isEmpty()) {
                                list.roleType = "3"
                            }
                            list.dataType = 4
                            updateRenderType(index, list, 1)
                            setDetailItemTypes(list)
                        }
                    }
                }
            }
            // Counts every record returned, including special first-page rows, so later absolute
            // positions stay correct.
            this.loadedCount += it.size
            return it
        }
        return null
    }

    /**
     * Resets every detail row to dataType 0 with a divider; a null or empty list is left as is.
     */
    private fun setDetailItemTypes(list: LotteryResultsList) {
        list.detailList?.let { detailList ->
            if (detailList.isNotEmpty()) {
                for (i in 0 until detailList.size) {
                    detailList[i].dataType = 0
                    detailList[i].dividerType = 1

                }
            }
        }
    }

    /**
     * Only the last record of the page gets dividerType 0; the others get 1.
     */
    private fun updateDividerType(
        index: Int,
        list: LotteryResultsList,
        it: List<LotteryResultsList>
    ) {
        if (index == it.size - 1) {
            list.dividerType = 0
        } else {
            list.dividerType = 1
        }
    }

    /**
     * Gives renderType 1 only to the record at index limit on the first page; every other record
     * gets 4. currentPage is still the page being built here.
     */
    private fun updateRenderType(index: Int, list: LotteryResultsList, limit: Int) {
        if (index == limit && currentPage == 1) {
            list.renderType = 1
        } else {
            list.renderType = 4
        }
    }
}
