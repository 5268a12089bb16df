/*
 * Plain holder of a refund notice; amount is text and every field starts empty.
 */
package lxtx.im.model.message

import lxtx.im.model.ChatMessage

/** The unclaimed part of a red packet was refunded to account (action 430). */
class RedPacketDrawbackMessage : ChatMessage() {
    var reason = ""
    var coinName = ""
    var amount = ""
    var icoUrl = ""
    var account = ""
}
