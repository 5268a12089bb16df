/*
 * Loads a group's member list from GroupApi2 and sends transfer for a chosen account through
 * GroupApi, and neither call goes through a Live holder.
 */
package lxtx.im.design.repo.grouprepo

import app.net.toLive
import lib.chat.model.mapList
import lib.chat.net.NET2
import app.im.GroupApi
import app.im.GroupApi2

class SelectNewGroupOwnerRepo {

    fun data(groupId: String) = NET2[GroupApi2::class].groupMembers(groupId).mapList().toLive()

    fun transfer(account: String, groupId: String) = NET2[GroupApi::class].transfer(account, groupId).toLive()
}
