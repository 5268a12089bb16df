/*
 * Handles a read receipt. When the receipt carries message ids, it is posted on the chat bus with
 * code 96 before any database work. Then, in one Db execute block, each stored message gets status
 * 10 and flag 4 using the receipt's timestamp. Messages in encrypted chats are also gathered as
 * BurnChat records for AppLifecycleHolder.saveBurnChats.
 */
package lxtx.im.message.handler

import lib.chat.ChatBus
import app.im.db.Db
import lxtx.im.model.BurnChat
import lxtx.im.model.message.ReadMessageMessage
import lxtx.im.version.AppLifecycleHolder

//消息已读
object ChatMessageReadHandler {

    fun handle(message: ReadMessageMessage) {

        // An empty mids list skips both the bus post and the database update.
        if (message.mids.isNotEmpty()) {

            //先通知界面，再更新数据库
            ChatBus.bus.send(96, message)

            setMessageStatusRead(message.mids, message)
        }
    }

    private fun setMessageStatusRead(mids: List<String>, message: ReadMessageMessage) {
        Db.instance.execute {
            val list = mutableListOf<BurnChat>()
            mids.forEach { mid ->
                val chatMessage = getMessage(mid)
                // Ids with no stored message are skipped without any update.
                if (null != chatMessage) {
                    val readTimestamp = message.timestamp
                    updateStatus(10, mid, readTimestamp)
                    updateFlag(mid, 4)
                    if (chatMessage.isEncryptChat) {
                        val burnChat = BurnChat().apply {
                            this.mid = mid
                            this.friendAccount = chatMessage.receiverId
                            this.encryptKey = chatMessage.encryptKey
                            this.time = chatMessage.burnTime
                            this.timestamp = readTimestamp
                        }
                        list.add(burnChat)
                    }
                }
            }
            // This is called once with the whole collected list. The list is empty when no id was
            // found or none of the found messages was encrypted.
            AppLifecycleHolder.saveBurnChats(list)
        }
    }
}
