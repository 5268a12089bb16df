/*
 * Records a notice in the Dao's chat list, creating a type 6 entry when none exists, then
 * inserting or updating it.
 */
package app.im.util

import kotlin.jvm.internal.Lambda
import app.im.db.Dao
import lxtx.im.model.ChatList
import lxtx.im.model.message.NoticeMessage
import lxtx.im.model.message.content.AllMessageContent

class NoticeChatListUpdater(val message: NoticeMessage) : Lambda<Unit>(1), (Dao) -> Unit {
    override operator fun invoke(t: Dao) {
        // isNew selects insert over update, because a freshly built entry was never stored.
        var isNew = false
        var chatBox = t.findChatList()
        if (chatBox == null) {
            isNew = true
            chatBox = ChatList().apply {
                chatType = 6
                // Seeding time with the notice's own timestamp makes the check below pass for a
                // new entry, e.g. 100 <= 100.
                time = message.timestamp
            }
        }
        chatBox.also {
            // Only an entry that is not newer than the notice gets updated
            if ((it.time ?: 0L) <= message.timestamp) {
                it.time = message.timestamp
                it.mid = message.mid
                // the notice's title comes in its content
                it.content = (message.content as? AllMessageContent)?.title ?: message.title
                it.unreadNum++
                if (isNew)
                    t.insertChatList(it)
                else
                    t.updateChatList(it)
            }
        }
    }
}
