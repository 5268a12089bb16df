/*
 * Plain holder of a finished game's banker and red packet; joinType starts at 0 and
 * participateFlag at false.
 */
package lxtx.im.model.message

import lxtx.im.model.ChatMessage

/** A group red packet game finished (action 434); participateFlag tells whether we joined. */
class GameFinishMessage : ChatMessage() {
    var redPacketId = ""
    var bankerId = ""
    var bankerName = ""
    var joinType = 0
    var participateFlag = false
}
