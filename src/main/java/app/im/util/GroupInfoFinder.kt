/*
 * Fetches the group info stored for User.get()'s account and the message's sender id from the
 * given Dao, or null if none.
 */
package app.im.util

import kotlin.jvm.internal.Lambda
import app.im.db.Dao
import lxtx.im.model.User
import lxtx.im.model.groupChat.GroupInfoModel
import lxtx.im.model.message.GroupSystemMessage

class GroupInfoFinder(val message: GroupSystemMessage) : Lambda<GroupInfoModel?>(1), (Dao) -> GroupInfoModel? {
    override operator fun invoke(t: Dao): GroupInfoModel? = t.findGroupInfo(User.get().account, message.senderId)
}
