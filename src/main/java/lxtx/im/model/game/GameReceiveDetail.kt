/*
 * Serializable so the details can be handed whole between screens. Counts, amounts and times are
 * all Strings, so callers parse them before use, and recordList is a nullable mutable list, null
 * when the reply carries no records.
 */
package lxtx.im.model.game

import java.io.Serializable

/**
 * The receive details of a game red packet: the banker's header and one page of the players'
 * receipts (recordList). startTime and endTime are millisecond timestamps as text.
 */
class GameReceiveDetail : Serializable {
    var bankerName = ""
    var bankerAvatar = ""
    var playerAmount = ""
    var playerSum = ""
    var coin = ""
    var gameCoin = ""
    var remarks = ""
    /** 已领取个数，为空时表示已领完 */
    var receiveNum = ""
    var redPacketSum = ""
    var startTime = ""
    var endTime = ""
    /** Header text built on the client. */
    var receiptDesc = ""
    var recordList: MutableList<GamesReceiveDetailList>? = null
}
