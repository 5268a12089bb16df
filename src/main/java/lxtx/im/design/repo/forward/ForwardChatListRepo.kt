/*
 * Loads the chat list from the local database once, at construction.
 */
package lxtx.im.design.repo.forward

import app.im.db.Db
import lxtx.im.model.ChatList

class ForwardChatListRepo {

    val data: List<ChatList>? = Db.instance.query {
        chatList(false)
    }

}
