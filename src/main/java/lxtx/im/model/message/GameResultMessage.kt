/*
 * Plain holder of one player's result; sum and niu are text, and count is a number.
 */
package lxtx.im.model.message

import lxtx.im.model.ChatMessage

/** One player's result of a cow game round (action 128); last marks the round's last result. */
class GameResultMessage : ChatMessage() {
    var redPacketId = ""
    var bankerName = ""
    var playerName = ""
    var sum = ""
    var niu = ""
    var count = 0
    var last = false
}
