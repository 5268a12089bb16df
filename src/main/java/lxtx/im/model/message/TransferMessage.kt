/*
 * Copies a transfer into an AllMessageContent when the message is stored; amounts, fee and times
 * stay text throughout.
 */
package lxtx.im.model.message

import lxtx.im.model.ChatMessage
import lxtx.im.model.message.content.AllMessageContent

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
    /**
     * Named apart from the message's own send status; when the message is stored it becomes the
     * content's status field.
     */
    var transferStatus = ""
    var type = ""
    var receiptAmount = ""
    var fee = ""
    var createTime = ""
    var updateTime = ""

    override fun asDbMode(): ChatMessage {
        content = AllMessageContent().also {
            copyBase(it)
            it.amount = amount
            it.coinName = coinName
            it.coinId = coinId
            it.icoUrl = icoUrl
            it.remarks = remarks
            it.fromAddr = fromAddr
            it.toAddr = toAddr
            it.status = transferStatus
            it.type = type
            it.receiptAmount = receiptAmount
            it.fee = fee
            it.createTime = createTime
            it.updateTime = updateTime
        }
        // Returns this message with its content replaced; a second call rebuilds the body from the
        // current fields.
        return this
    }
}
