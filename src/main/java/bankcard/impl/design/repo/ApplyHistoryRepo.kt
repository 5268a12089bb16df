/*
 * Fetches the user's card application history from the network and publishes the list through
 * liveHistories.
 */
package bankcard.impl.design.repo

import bankcard.impl.model.ApplyHistory
import bankcard.impl.locator.NET_BACK_CARD
import lib.chat.model.mapList
import app.live.ActionLive
import app.live.Live
import app.net.toLive

/**
 * desc: 申请记录
 */
class ApplyHistoryRepo {
    val liveHistories = Live<List<ApplyHistory>>()

    /**
     * Each call starts a new request; the list it yields and the call's progress are delivered
     * through liveHistories.execute.
     */
    fun applyHistory(): ActionLive<List<ApplyHistory>> {
        return liveHistories.execute(NET_BACK_CARD.applyHistory().mapList().toLive())
    }
}
