/*
 * Copies a group card into an AllMessageContent when the message is stored.
 */
package lxtx.im.model.message

import lxtx.im.model.ChatMessage
import lxtx.im.model.message.content.AllMessageContent

/** A shared group card (format 25); the group's name is the inherited groupName. */
class GroupNameCardMessage : ChatMessage() {
    var avatar = ""
    var groupId = ""
    var groupInvitationLink = ""

    override fun asDbMode(): ChatMessage {
        content = AllMessageContent().also {
            copyBase(it)
            it.avatar = avatar
            it.groupId = groupId
            // groupName is not declared in this class; it is read from ChatMessage, so it must be
            // set there before asDbMode runs.
            it.groupName = groupName
            it.groupInvitationLink = groupInvitationLink
        }
        return this
    }
}
