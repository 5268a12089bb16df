package lxtx.im.model.message

import lxtx.im.model.ChatMessage

/**
 * A transfer between two users (format 15). transferStatus is the transfer's own state, kept apart
 * from the message send status.
 */
class TransferMessage : ChatMessage() {
    var amount = ""
    var coinName = ""
    var coinId = ""
    var icoUrl = ""
    var remarks = ""
    var fromAddr = ""
    var toAddr = ""
    var transferStatus = ""
    var type = ""
    var receiptAmount = ""
    var createTime = ""
    var updateTime = ""
}
