/*
 * Wraps two group-membership calls on the GroupApi2 client as ELive results: one sends a message
 * string and gets a list of AddMemberGroup, the other adds a list of accounts to a group.
 */
package lxtx.im.design.repo.grouprepo

import app.net.ELive
import app.net.toLive
import lib.chat.model.Code
import lib.chat.model.mapList
import lib.chat.net.NetClients
import app.im.GroupApi2
import lxtx.im.model.groupChat.AddMemberGroup

class AddMemberRepo {

    fun sendAddMember(message : String): ELive<List<AddMemberGroup>> {
        return NetClients.getInstance()[GroupApi2::class].getAddMember(message).mapList().toLive()
    }

    fun addMember(groupId: String, memberAccount: List<String>): ELive<Code> {
        return NetClients.getInstance()[GroupApi2::class].addMember(groupId, memberAccount).toLive()
    }

}
