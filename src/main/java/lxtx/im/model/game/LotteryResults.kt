/*
 * Plain holder for a results page; codes and amounts are Strings, so checks such as gameMode "1"
 * compare text, and recordList is null when absent.
 */
package lxtx.im.model.game

/**
 * One page of a game's lottery results. gameMode "1" is the banker mode; gameRole is the
 * current user's role ("1" founder, "2" banker, "3" player).
 */
class LotteryResults {
    var recordList: MutableList<LotteryResultsList>? = null
    /** 红包币 */
    var coin = ""
    /** 游戏币 */
    var gameCoin = ""
    var gameType = ""
    var gameMode = ""
    var gameRole = ""
    /** 雷点 */
    var thunderPoint = ""
    /** 倍数 */
    var multiples = ""
    var redPacketAmount = ""
    var remarks = ""
}
