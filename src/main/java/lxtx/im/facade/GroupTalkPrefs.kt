package lxtx.im.facade

import lxtx.im.model.User
import vector.util.SpEx

// Every key carries the current account so that values are kept per user.
object GroupTalkPrefs : SpEx() {

    fun save(groupId: String, channelId: String) {
        put(groupIdKey + User.get().account, groupId)
        put(channelIdKey + User.get().account, channelId)
    }

    /**
     * Writes empty strings rather than removing the keys. getAbnormalExit treats empty as absent,
     * so afterwards it returns null.
     */
    fun delete() {
        put(groupIdKey + User.get().account, "")
        put(channelIdKey + User.get().account, "")
    }

    // A stored group and channel mean the last talk was not left normally.
    fun getAbnormalExit(): Pair<String, String>? {
        val groupId = getString(groupIdKey + User.get().account, "")
        if (groupId.isEmpty()) return null
        val channelId = getString(channelIdKey + User.get().account, "")
        // A group without a channel reads as no abnormal exit.
        if (channelId.isEmpty()) return null
        return groupId to channelId
    }

    private const val groupIdKey = "group_id_"
    private const val channelIdKey = "channel_id_"

    override val fileName: String
        get() = "sp_group_talk"
}
