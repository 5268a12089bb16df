/*
 * Reads the current account's groups in two ways: a Flowable query on the local database keyed by
 * User.get().account, and a network list request mapped into an ELive.
 */
package lxtx.im.design.repo

import app.net.ELive
import app.net.toLive
import io.reactivex.Flowable
import lib.chat.model.mapList
import lib.chat.net.NET
import app.im.GroupApi
import app.im.db.Db
import lxtx.im.model.User
import lxtx.im.model.groupChat.GroupInfoModel

class GroupListRepo {

    fun getGroupListDB(): Flowable<List<GroupInfoModel>> {
        return Db.query { groupList(User.get().account) }
    }

    fun getGroupList(): ELive<List<GroupInfoModel>> {
        return NET.create(GroupApi::class).groupList()
            .mapList().toLive()
    }
}
