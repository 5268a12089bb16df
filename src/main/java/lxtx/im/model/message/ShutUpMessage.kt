/*
 * Turns a mute notice into stored form as a ShutUpContent.
 */
package lxtx.im.model.message

import lxtx.im.model.ChatMessage
import lxtx.im.model.message.content.ShutUpContent

/** A group member was muted or unmuted (mute) by shutUpOperatorName. */
class ShutUpMessage : ChatMessage() {
    var shutUpOperatorName = ""
    var groupId = ""
    var mute = false
    var account = ""

    override fun asDbMode(): ChatMessage {
        content = ShutUpContent().also {
            copyBase(it)
            // The operator's name is stored as the content's name, while account stays the muted
            // member.
            it.name = shutUpOperatorName
            it.groupId = groupId
            it.mute = mute
            it.account = account
        }
        return this
    }
}
