/*
 * Handles member removal and manager assignment for a group, using the GroupApi2, GroupApi and
 * GameApi clients from NetClients. getMemberList and deleteMember return a new ELive on each call.
 * The three manager calls instead push their results through Live fields created once per
 * repository. Observers taken from the getters therefore see every later execute on the same
 * instance.
 */
package lxtx.im.design.repo.grouprepo

import app.net.ELive
import app.net.toLive
import lib.chat.model.Code
import lib.chat.model.SingleList
import lib.chat.model.mapList
import lib.chat.net.NetClients
import app.live.ActionLive
import app.live.Live
import app.im.GameApi
import app.im.GroupApi
import app.im.GroupApi2
import lxtx.im.model.groupChat.MemberInfo

class DeleteMemberRepo {

    /**
     * These Live fields are never replaced, so one observer registered through a getter stays
     * valid for the life of this repository instance.
     */
    private val addGameManagerLive = Live<Code>()
    private val addManagerLive = Live<Code>()
    private val gameManagerListLive = Live<List<MemberInfo>>()

    fun getAddGameManagerLive() : Live<Code>{
        return addGameManagerLive
    }
    fun getAddManagerLive() : Live<Code>{
        return addManagerLive
    }
    fun getGameManagerListLive() : Live<List<MemberInfo>>{
        return gameManagerListLive
    }

    /**
     * The result is not kept in any field, so the caller must hold the returned ELive to observe
     * the member list.
     */
    fun getMemberList(groupId: String): ELive<SingleList<MemberInfo>>? {
        return NetClients.getInstance()[GroupApi2::class].getMemberList(groupId).toLive()
    }

    fun deleteMember(group : String ,account : List<String>) : ELive<Code>?{
        return NetClients.getInstance()[GroupApi2::class].deleteMember(group , account).toLive()
    }

    fun addManager(groupId : String , ownerId : String , members : List<String>) : ActionLive<Code>{
        val obs =  NetClients.getInstance()[GroupApi::class].addManager(groupId , ownerId , members)
        return addManagerLive.execute(obs.toLive())
    }

    fun addGameManager(groupId: String , members: List<String>) : ActionLive<Code>{
        val obs = NetClients.getInstance()[GroupApi::class].setInvite(false , groupId , members)
        return addGameManagerLive.execute(obs.toLive())
    }

    fun getGameManagerList(groupId : String) : ActionLive<List<MemberInfo>>{
        val obs = NetClients.getInstance()[GameApi::class].getGameManagers(groupId , "1").mapList()
        return gameManagerListLive.execute(obs.toLive())
    }
}
