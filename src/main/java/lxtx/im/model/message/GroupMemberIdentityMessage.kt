/*
 * Carries only groupId beyond what ChatMessage already holds.
 */
package lxtx.im.model.message

import lxtx.im.model.ChatMessage

/** A member of groupId became or stopped being a manager (actions 100, 101). */
class GroupMemberIdentityMessage : ChatMessage() {
    var groupId = ""
}
