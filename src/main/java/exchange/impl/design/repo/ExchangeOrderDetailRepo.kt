/*
 * Loads an exchange order's detail from ExchangeApi on NetClients.NET2, either through the buyer
 * endpoint or through the merchant endpoint, for the given orderId.
 */
package exchange.impl.design.repo

import app.net.toLive
import exchange.impl.ExchangeApi
import exchange.impl.model.ExchangeOrderDetail
import lib.chat.net.NetClients
import app.live.ActionLive
import app.live.Live

class ExchangeOrderDetailRepo {
    val liveOrderDetail = Live<ExchangeOrderDetail>()

    fun buyerOrderDetail(orderId: String): ActionLive<ExchangeOrderDetail> {
        return liveOrderDetail.execute(
            NetClients.NET2.create(ExchangeApi::class)
                .buyerOrderDetail(orderId).toLive()
        )
    }

    fun merchantOrderDetail(orderId: String): ActionLive<ExchangeOrderDetail> {
        // Uses the same liveOrderDetail field as buyerOrderDetail, so buyer and merchant detail
        // results both pass through that one Live.
        return liveOrderDetail.execute(
            NetClients.NET2.create(ExchangeApi::class)
                .merchantOrderDetail(orderId).toLive()
        )
    }
}
