/*
 * Turns a member-identity action into an identity code and a manager flag, then applies them for
 * the current account in the message's group.
 */
package lxtx.im.message.handler

import lxtx.im.groupcall.GroupManager
import lxtx.im.model.User
import lxtx.im.model.message.GroupMemberIdentityMessage

object GroupMemberIdentityHandler {

    fun handle(message: GroupMemberIdentityMessage) {
        // Any action other than "100" or "101" keeps these defaults, so it is handled like "101":
        // identity "0", not a manager.
        var identify = "0"
        var isManager = false
        when (message.action) {
            "100" -> {
                isManager = true
                identify = "2"
            }
            "101" -> {
                isManager = false
                identify = "0"
            }
            else -> {}
        }
        GroupManager.instance.changeGroupMemberIdentity(User.get().account, message.groupId, identify, isManager, 1)
    }
}
