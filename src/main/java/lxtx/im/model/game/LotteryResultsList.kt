/*
 * Gson model of one player's result that doubles as a Group of its draws. The Transient fields are
 * skipped by Gson and hold client layout state. The three win checks compare finalWinState with
 * the companion codes, so any other value, including the empty default, makes all three false.
 */
package lxtx.im.model.game

import vector.model.Group

/**
 * One player's result in the lottery list; detailList holds the player's single draws and is
 * shown as the group's children. finalWinState is "0" lost, "1" won, "2" drawn. dataType,
 * renderType and dividerType are layout codes set on the client (see GameUtil).
 */
class LotteryResultsList : Group<LotteryResultsDetailList>() {
    var name = ""
    var avatar = ""
    /** "1" founder, "2" banker, "3" player, "-1" none */
    var roleType = ""
    var amount = ""
    var winAmount = ""
    var finalAmount = ""
    var finalWinState = ""
    /** 点数 */
    var sum = ""
    var niu = ""
    var robbedAmount = ""
    /** 中雷金额 */
    var thunderPointWinAmount = ""
    /** 免点奖励金额 */
    var thunderPointExtraRewardAmount = ""
    var thunderPoint = ""
    var multiples = ""
    var redPacketAmount = ""
    /**
     * Null counts as zero draws, so joinMultiple is false both for null and for a single draw.
     */
    var detailList: MutableList<LotteryResultsDetailList>? = null

    @Transient
    var dataType = 0
    @Transient
    var renderType = 0
    @Transient
    var dividerType = 0
    @Transient
    var expanded = false

    val isWin: Boolean
        get() = finalWinState == WIN
    val isLose: Boolean
        get() = finalWinState == LOSE
    val isEqual: Boolean
        get() = finalWinState == EQUAL

    /** Whether the player joined more than once (more than one draw). */
    fun joinMultiple(): Boolean = (detailList?.size ?: 0) > 1

    /**
     * Codes for finalWinState; for example "1" makes isWin true and isLose and isEqual false.
     */
    companion object {
        const val LOSE = "0"
        const val WIN = "1"
        const val EQUAL = "2"
    }
}
