/*
 * Plain holder of a bill notice; amount and createTime are text, and it keeps ChatMessage's
 * asDbMode.
 */
package lxtx.im.model.message

import lxtx.im.model.ChatMessage

/** A bill notice of the service account (action 439); billId opens the bill. */
class SystemServiceNotifyMessage : ChatMessage() {
    var billId = ""
    var orderType = ""
    var amount = ""
    var coinName = ""
    var createTime = ""
}
