/*
 * Loads the YuEBao home figures for one coin and routes the response through liveHome, so every
 * observer of liveHome gets each reload, not only the caller of getHomeData.
 */
package lxtx.im.design.repo.yuebao

import app.im.YuEBaoApi
import app.live.ActionLive
import app.live.Live
import app.net.toLive
import lib.chat.net.net2
import lxtx.im.model.Balance

/**
 * YuEBao home data; every call feeds liveHome.
 */
class PaymentDetailsListRepo {

    val liveHome = Live<Balance>()

    /**
     * A null coinId lets the backend pick the default coin.
     */
    fun getHomeData(coinId: String?): ActionLive<Balance> {
        return liveHome.execute(
            net2.create(YuEBaoApi::class.java).getHomeData(coinId)
                .toLive()
        )
    }
}
