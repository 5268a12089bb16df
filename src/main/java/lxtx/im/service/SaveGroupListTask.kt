/*
 * Replaces the stored group list of the signed-in account with the list received.
 */
package lxtx.im.service

import app.im.db.Db
import lxtx.im.model.User
import lxtx.im.model.groupChat.GroupInfoModel

internal object SaveGroupListTask : (List<GroupInfoModel>) -> Unit {
    override fun invoke(it: List<GroupInfoModel>) {
        //保存群列表
        val account = User.get().account
        Db.instance.read { clearGroups(account) }
        // Old groups are cleared even for an empty list, so an empty result leaves none stored;
        // each item gets the account before saving.
        if (!it.isEmpty()) {
            for (item in it) {
                item.account = account
            }
            Db.instance.write { saveGroups(it) }
        }
    }
}
