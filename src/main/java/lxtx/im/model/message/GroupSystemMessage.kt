/*
 * Extends SystemMessage but overrides asDbMode, storing an AllMessageContent instead of a
 * SystemContent so the group's new state travels with the tip text.
 */
package lxtx.im.model.message

import lxtx.im.model.ChatMessage
import lxtx.im.model.message.content.AllMessageContent

/**
 * A group event tip (created, members joined or left, renamed, muted, ...; actions 107, 112 to 117,
 * 127 and formats -509, -510). Besides the tip text it carries the group's new state.
 */
class GroupSystemMessage : SystemMessage() {
    var groupId = ""
    var yxGroupId = ""
    var name = ""
    var founder = ""
    var owner = ""
    var groupIconPath = ""
    /**
     * memberCount starts at 0 and is stored as given; nothing here checks it against accountIds.
     */
    var memberCount = 0
    var accountIds: List<String>? = null
    var informationFlag = false
    var mute = false

    override fun asDbMode(): ChatMessage {
        content = AllMessageContent().also {
            copyBase(it)
            // msg comes from SystemMessage and must be copied here too, because the parent's
            // asDbMode is not called.
            it.msg = msg
            it.groupId = groupId
            it.yxGroupId = yxGroupId
            it.name = name
            it.founder = founder
            it.owner = owner
            it.groupIconPath = groupIconPath
            it.memberCount = memberCount
            it.accountIds = accountIds
            it.informationFlag = informationFlag
            it.mute = mute
        }
        return this
    }
}
