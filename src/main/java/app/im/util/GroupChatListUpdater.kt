/*
 * Copies group system message data onto an existing chat list, then saves it with a Dao update
 * rather than an insert.
 */
package app.im.util

import kotlin.jvm.internal.Lambda
import app.im.db.Dao
import lxtx.im.model.ChatList
import lxtx.im.model.User
import lxtx.im.model.message.GroupSystemMessage

class GroupChatListUpdater(
        val list: ChatList,
        val insertUserChatList: Boolean,
        val message: GroupSystemMessage
) : Lambda<Unit>(1), (Dao) -> Unit {
    override operator fun invoke(t: Dao) {
        val memberCount = message.memberCount
        // A zero count is skipped; otherwise both the list and the member number stored for
        // User.get()'s account change.
        if (memberCount != 0) {
            list.groupMemberNum = memberCount
            t.updateGroupMemberNum(User.get().account, message.senderId, memberCount)
        }
        // Name and icon change only for action "114".
        if (message.action == "114") {
            list.name = message.name
            list.headerUrl = message.groupIconPath
        }
        t.updateChatList(list)
    }
}
