/*
 * Serializable red packet record. It holds the number of shares, how many were received and for
 * how much, and the current user's own share. type and state both start at 0.
 */
package lxtx.im.model.wallet

import java.io.Serializable

/**
 * A red packet. type 0 single, 1 lucky (random shares), 2 equal shares; state 0 not yet all
 * received, 1 all received. receiveAmount is what the current user got ("" when nothing).
 * createTime and updateTime are in milliseconds.
 */
class RedPacket : Serializable {
    var id = ""
    var senderId = ""
    /** Sender's name; the client fills it in for display. */
    var name = ""
    var type = 0
    var state = 0
    var coinName = ""
    var remarks = ""
    /**
     * This is the only nullable amount; the other amounts are text that starts empty.
     */
    var amount: String? = null
    /** Number of shares. */
    var num = 0
    var receiveCount = 0
    var receiveAmount = ""
    var receiveTotalAmount = ""
    /**
     * These times are Long milliseconds, unlike the text times in the notify classes.
     */
    var createTime: Long = 0
    var updateTime: Long = 0
    /** A game packet queued behind a running game: its task and place in the group's queue. */
    var taskId = ""
    var taskIndex = 0
}
