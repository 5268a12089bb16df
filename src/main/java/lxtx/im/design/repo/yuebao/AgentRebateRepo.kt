/*
 * Two independent requests on net2's YuEBaoApi, each feeding its own Live, which holds only the
 * answer of its latest call.
 */
package lxtx.im.design.repo.yuebao

import app.im.YuEBaoApi
import app.live.ActionLive
import app.live.Live
import app.net.toLive
import lib.chat.model.mapList
import lib.chat.net.net2
import lxtx.im.model.yuebao.AgentRebate
import lxtx.im.model.yuebao.InvitationInfo

/**
 * Agent rebate of a coin and the users it invited; each call feeds its Live field.
 */
class AgentRebateRepo {

    val liveRebateInfo = Live<AgentRebate>()

    fun getAgentRebate(coinId: String): ActionLive<AgentRebate> {
        return liveRebateInfo.execute(
            net2.create(YuEBaoApi::class.java).getAgentRebateInfo(coinId)
                .toLive()
        )
    }

    val liveInviteList = Live<List<InvitationInfo>>()

    fun getInviteList(coinId: String, current: Int, size: Int): ActionLive<List<InvitationInfo>> {
        // Paged by current and size. mapList turns the answer into a list, and each page
        // overwrites liveInviteList rather than adding to it.
        return liveInviteList.execute(
            net2.create(YuEBaoApi::class.java).getInviteList(coinId, current, size)
                .mapList()
                .toLive()
        )
    }
}
