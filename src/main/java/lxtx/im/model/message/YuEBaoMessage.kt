/*
 * Plain holder of a deposit or withdrawal notice; amounts and updateTime are text.
 */
package lxtx.im.model.message

import lxtx.im.model.ChatMessage

/** A YuEBao deposit or withdrawal notice (actions 500, 501). */
class YuEBaoMessage : ChatMessage() {
    var icoUrl = ""
    var coinName = ""
    var amount = ""
    var totalAmount = ""
    var fee = ""
    var updateTime = ""
    var remarks = ""
}
