/*
 * Fetches and changes group and game manager data. Each operation builds a request from a
 * NetClients API client, converts it with toLive and hands it to execute on a Live field that
 * lasts as long as the repository. Getters expose those fields, so a screen can observe them
 * before or after triggering a request. Repeated calls reuse the same Live, so existing observers
 * keep receiving the results of later requests.
 */
package lxtx.im.design.repo.grouprepo

import app.net.toLive
import lib.chat.model.Code
import lib.chat.model.mapList
import lib.chat.net.NetClients
import app.live.ActionLive
import app.live.Live
import app.im.GameApi
import app.im.GroupApi
import lxtx.im.model.game.GameManager
import lxtx.im.model.groupChat.MemberInfo

class GroupManagerRepo {
    // 暴露触发事件
    private val groupManagerList = Live<List<MemberInfo>>()
    /**
     * Holds one GameManager value rather than a list.
     */
    private val gameManagerList = Live<GameManager>()
    private val deleteGameManager = Live<Code>()
    private val deleteManager = Live<Code>()
    private val invite = Live<Code>()

    fun getGroupManagerList(): Live<List<MemberInfo>> {
        return groupManagerList
    }

    fun getGameManagerList(): Live<GameManager> {
        return gameManagerList
    }

    fun getDeleteGameManager(): Live<Code> {
        return deleteGameManager
    }

    fun getDeleteManager(): Live<Code> {
        return deleteManager
    }

    fun getInvite(): Live<Code> {
        return invite
    }

    fun fetchGroupManagers(groupId: String): ActionLive<List<MemberInfo>> {
        val obs =
                NetClients.getInstance()[GroupApi::class].getMembersByRole(groupId, 2)
                        .mapList()
        return groupManagerList.execute(obs.toLive())
    }

    /**
     * Unlike fetchGroupManagers, no mapList step is applied, and the API result feeds
     * gameManagerList directly.
     */
    fun fetchGameManager(groupId: String): ActionLive<GameManager> {
        val obs = NetClients.getInstance()[GameApi::class].getGameManager(groupId)
        return gameManagerList.execute(obs.toLive())
    }

    fun deleteManagers(groupId: String, owner: String, members: List<String>): ActionLive<Code> {
        val obs = NetClients.getInstance()[GroupApi::class].deleteManagers(groupId, owner, members)
        return deleteGameManager.execute(obs.toLive())
    }

    /**
     * accountsList may be null and is forwarded unchanged together with the isAll flag; the
     * resulting Code is delivered through the invite Live.
     */
    fun setInvite(isAll : Boolean, groupId: String, accountsList : List<String>?) : ActionLive<Code> {
        val obs = NetClients.getInstance()[GroupApi::class].setInvite(isAll,groupId,accountsList)
        return invite.execute(obs.toLive())
    }

    fun deleteGameManagers(groupId: String, members: List<String>): ActionLive<Code> {
        val obs = NetClients.getInstance()[GameApi::class].deleteGameManagers(groupId, members)
        return deleteManager.execute(obs.toLive())
    }
}
