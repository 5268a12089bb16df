/*
 * Answers chat-permission questions from Db.instance queries.
 */
package app.im.util

import app.im.db.Db
import lxtx.im.model.User

object DbUtil {

    fun isPrivateChat(groupId: String): Boolean {
        val b = Db.instance.query { isPrivateChatGroup(groupId) } || Db.instance.query { isPrivateChatMember(groupId) }
        val k = Db.instance.query { getMemberRole(User.get().account, groupId) }
        // A non-null role other than "0" makes the result false whatever the private-chat lookups
        // returned.
        return if (k == null || k == "0") b else false
    }

    fun isShutUp(groupId: String): Boolean {
        return Db.instance.query { isGroupShutUp(groupId) }
    }

}
