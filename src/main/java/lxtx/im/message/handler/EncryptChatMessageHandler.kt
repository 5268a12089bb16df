/*
 * Decrypts an incoming encrypted message with the current account's private key and rebuilds its
 * content from the decrypted JSON. If a local encrypted chat exists for the decrypted key, the
 * message is stored, paired with its sender and shown. If none exists, the server is asked to end
 * the sender's encrypted chat. Any exception thrown along the way is logged and the message is
 * dropped.
 */
package lxtx.im.message.handler

import app.net.toLive
import lib.chat.ChatBus
import lib.chat.encrypt.MessageEncryptUtil
import lib.chat.net.NetClients
import lib.chat.sp.SpApp
import app.build.Logger
import app.im.MessageApi
import app.im.db.Db
import lxtx.im.model.User
import lxtx.im.model.message.EncryptMessage
import lxtx.im.model.message.content.EncryptContent
import app.im.util.ChatListUtil
import app.im.util.MessageUtil
import vector.ext.runOnMainThread

object EncryptChatMessageHandler {
    fun handle(chatMessage: EncryptMessage) {
        try {
            // The ciphertext is read from the key field. If decrypting or parsing throws, the
            // catch below logs it and nothing is stored or sent.
            val json = MessageEncryptUtil.decryptContent(chatMessage.key, SpApp.getPrivateKey(User.get().account))
            val content = MessageUtil.contentFromJson(json)
            chatMessage.content = content
            chatMessage.encryptChat = true
            // The key and burn time come from the decrypted content, overwriting whatever the
            // outer message carried, so the lookup below and the stored copy use the decrypted
            // values.
            chatMessage.encryptKey = content.encryptKey
            chatMessage.burnTime = content.burnTime
            Db.execute {
                val otherEncrypted = bencryptGroupById(chatMessage.senderId, true, content.encryptKey, 0)
                if (otherEncrypted == null) {
                    // No local encrypted chat for this key: tell the sender to leave it
                    val con = EncryptContent().apply {
                        encryptKey = SpApp.getEncryptKey(User.get().account)
                        oppositeEncryptKey = chatMessage.encryptKey
                    }
                    val encryptJson = MessageUtil.contentToJson(con)
                    NetClients.client().create(MessageApi::class)
                            .exitEncryptChat(chatMessage.senderId, encryptJson)
                            .toLive()
                            .doAction()
                } else {
                    // The action is set before the conversion so the stored record and the bus
                    // event both carry "0".
                    chatMessage.action = "0"
                    val chat = MessageUtil.transformSpecificMessage(chatMessage).asDbMode()
                    badd(chat)
                    igroup(chatMessage.senderId, chatMessage.encryptKey)
                    // Only the chat-list update is posted to the main thread; storage and the bus
                    // event run in the Db block.
                    runOnMainThread {
                        ChatListUtil.encryptChat(chatMessage.senderId, chat, false, content.encryptKey)
                    }
                    ChatBus.bus.send(37, chat)
                }
            }
        } catch (e: Exception) {
            Logger.e("解密出现错误")
        }
    }
}
