/*
 * Plain holder of an open platform payment; amount and updateTime are text, and every field starts
 * empty.
 */
package lxtx.im.model.message

import lxtx.im.model.ChatMessage

/** A payment made to a third-party app through the open platform (action 601). */
class SdkMessage : ChatMessage() {
    var orderId = ""
    var orderNo = ""
    var payUserName = ""
    var appName = ""
    var merchantName = ""
    var productDesc = ""
    var icoUrl = ""
    var coinName = ""
    var amount = ""
    var updateTime = ""
    var remarks = ""
}
