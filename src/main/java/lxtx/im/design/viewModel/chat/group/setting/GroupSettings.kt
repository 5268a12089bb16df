package lxtx.im.design.viewModel.chat.group.setting

import app.im.db.Db
import lxtx.im.model.User

/**
 * The account's own settings of a group, as stored with the group's info.
 */
object GroupSettings {

    /** Whether the account turned the group's notices off (do not disturb); false for an unknown group. */
    fun isMuted(groupId: String): Boolean =
        Db.query { it.findGroupInfo(User.get().account, groupId) }?.botherFlag ?: false
}
