/*
 * Stores a friend circle record that holds only the incoming message's mid, written through a
 * database execute block.
 */
package lxtx.im.message.handler

import app.im.db.Db
import lxtx.im.model.ChatMessage
import lxtx.im.model.friendCircle.FriendCircleMessage

object FriendCircleMessageHandler {
    fun handle(message: ChatMessage) {
        Db.instance.execute { dao ->
            val friendCircleMessage = FriendCircleMessage()
            friendCircleMessage.mid = message.mid
            dao.insertFriendCircleMessage(friendCircleMessage)
        }
    }
}
