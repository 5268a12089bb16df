/*
 * Answers an encrypted-chat request by sending the current account's own public key and encrypt
 * key to the requester. Local records are written only once the server call reports a result. If
 * no encrypted group exists yet for the request's key, it stores an invitation tip and a blank
 * text message and adds a chat-list entry; otherwise it updates the existing encrypted chat.
 */
package lxtx.im.message.handler

import app.net.toLive
import lib.chat.net.NetClients
import lib.chat.sp.SpApp
import app.im.MessageApi
import lxtx.im.app.R
import app.im.db.Db
import lxtx.im.message.ChatMessageFactory
import lxtx.im.model.ChatMessage
import lxtx.im.model.MessageExtra
import lxtx.im.model.User
import lxtx.im.model.message.EncryptMessage
import lxtx.im.model.message.SystemMessage
import lxtx.im.model.message.content.EncryptContent
import app.im.util.ChatListUtil
import app.im.util.MessageUtil
import vector.util.Res
import app.live.onResult

object EncryptChatRequestMessageHandler {
    fun handle(message: ChatMessage) {
        val content = EncryptContent().apply {
            publicKey = SpApp.getPublicKey(User.get().account)
            encryptKey = SpApp.getEncryptKey(User.get().account)
        }
        // The outgoing content holds our own keys. The requester's keys are read from the incoming
        // message inside the callback.
        val json = MessageUtil.contentToJson(content)
        NetClients.client().create(MessageApi::class)
                .sendEncryptKey(message.senderId, json, "8")
                .toLive()
                .onResult {
                    // Callers must pass an EncryptMessage, or this cast throws a
                    // ClassCastException inside the result callback.
                    val chat = message as EncryptMessage
                    val pkey = chat.publicKey
                    val gkey = chat.encryptKey
                    val otherEncryptGroup = Db.query { bencryptGroupById(message.senderId, true, gkey, 0) }
                    if (otherEncryptGroup == null) {
                        // First invitation for this key: store a tip and an empty chat entry
                        val showTip = SystemMessage().apply {
                            // The tip text is filled with the requester's name from the incoming
                            // message's extra.
                            msg = String.format(Res.getString2(R.string.chat_encrypt_talk_invited), message.extra.senderName)
                            action = "0"
                            format = (-9528).toString()
                            extra = MessageExtra()
                            extra.senderName = "system"
                            senderName = User.get().name
                            // The tip is stored as sent from the current user to the requester,
                            // with the extra sender name set to "system".
                            senderId = User.get().account
                            receiverId = message.senderId
                            encryptKey = gkey
                            encryptChat = true
                            // This is one second before now; for example, a call at 10000 ms
                            // stores 9000 ms.
                            receiveTime = System.currentTimeMillis() - 1000
                        }
                        val blankMessage = ChatMessageFactory.texts("", message.senderId, message.extra.senderName, gkey, false, "")
                        Db.execute {
                            badd(showTip.asDbMode())
                            badd(blankMessage.asDbMode())
                        }
                        ChatListUtil.encryptChat(message.senderId, message, true, gkey, pkey, encryptStatus = 20)
                    } else {
                        Db.execute { updateEncryptChat(message.senderId, true, gkey, 20, false) }
                    }
                }
                .doAction()
    }
}
