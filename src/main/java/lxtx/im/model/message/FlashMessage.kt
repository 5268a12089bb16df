/*
 * Plain holder of a flash exchange; every amount, the rate and both times are text, and flashtatus
 * is the only number.
 */
package lxtx.im.model.message

import lxtx.im.model.ChatMessage

/**
 * A flash exchange between two coins (actions 318 to 320). flashtatus is the exchange's state,
 * kept apart from the message send status.
 */
class FlashMessage : ChatMessage() {
    var icoUrl = ""
    var payCoin = ""
    var gotCoin = ""
    var payAmount = ""
    var gotAmount = ""
    var realPayAmount = ""
    var realGotAmount = ""
    var realRate = ""
    var fee = ""
    var thawAmount = ""
    var remarks = ""
    var createTime = ""
    var updateTime = ""
    var flashtatus = 0
}
