/*
 * Fetches one page of YuEBao figures for a coin, choosing the endpoint by type, and routes the
 * response through liveDetails. Any observer of that one Live therefore sees every page, whichever
 * endpoint served it, and each call builds a fresh API client from net2.
 */
package lxtx.im.design.repo.yuebao

import app.im.YuEBaoApi
import app.live.ActionLive
import app.live.Live
import app.net.toLive
import lib.chat.net.net2
import lxtx.im.model.Balance

/**
 * One page of a YuEBao earnings record: the earnings, the seven-day annualised yield or the
 * earnings per ten thousand, by the mode of EarningsDetailsActivity (0, 1, 2). Every call feeds
 * liveDetails.
 */
class EarningsDetailsRepo {

    val liveDetails = Live<Balance>()

    fun getDetails(type: Int, current: Int, size: Int, coinId: String): ActionLive<Balance> {
        val api = net2.create(YuEBaoApi::class.java)
        // Any type other than 1 or 2, such as 0, falls back to the earnings list.
        val request = when (type) {
            1 -> api.getAnnualizedRate(current, size, coinId)
            2 -> api.getThousandEarnings(current, size, coinId)
            else -> api.getEarningsDetails(current, size, coinId)
        }
        return liveDetails.execute(request.toLive())
    }
}
