/*
 * Fetches the friend list through the FriendApi client, maps it with mapList into CreateGroupList
 * items and returns it as an ELive.
 */
package lxtx.im.design.repo.grouprepo

import app.net.ELive
import app.net.toLive
import lib.chat.model.mapList
import lib.chat.net.NetClients
import app.im.FriendApi
import lxtx.im.model.groupChat.CreateGroupList

class CreateGroupListRepo {
    fun getFriendList(): ELive<List<CreateGroupList>> {
        return NetClients.getInstance()[FriendApi::class].getFriendList().mapList().toLive()
    }
}
