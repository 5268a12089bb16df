/*
 * Fetches a GroupInfoModel through a Dao, pairing the current user's account with the stored
 * account.
 */
package app.im.util

import kotlin.jvm.internal.Lambda
import app.im.db.Dao
import lxtx.im.model.User
import lxtx.im.model.groupChat.GroupInfoModel

internal class GroupInfoLoader(private val account: String) : Lambda<GroupInfoModel?>(1), Function1<Dao, GroupInfoModel?> {
    /**
     * User.get() is read on each invocation rather than once at construction.
     */
    override operator fun invoke(dao: Dao): GroupInfoModel? =
        dao.queryGroupInfo(User.get().account, account)
}
