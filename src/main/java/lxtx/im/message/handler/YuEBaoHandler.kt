/*
 * Notifies the chat list of a YuEBao message and then stores a YuEBaoNotify record.
 */
package lxtx.im.message.handler

import app.im.util.MessageUtil
import app.im.db.Db
import lxtx.im.model.message.YuEBaoMessage
import lxtx.im.model.serviceNotify.YuEBaoNotify
import app.im.util.ChatListUtil

object YuEBaoHandler {
    fun handle(message: YuEBaoMessage) {
        ChatListUtil.systemNotify(message)
        Db.execute {
            // Besides time and the JSON-serialized content, the record takes coin, amount, total,
            // fee, status, remark and icon fields directly from the message.
            val notify = YuEBaoNotify()
            notify.icoUrl = message.icoUrl
            notify.action = message.action
            notify.coinName = message.coinName
            notify.amount = message.amount
            notify.updateTime = message.updateTime
            notify.remarks = message.remarks
            notify.fee = message.fee
            notify.time = message.timestamp
            notify.status = message.getStatus()
            notify.totalAmount = message.totalAmount
            notify.content = MessageUtil.contentToJson(message.asDbMode().content)
            save(notify)
            notify
        }
    }
}
