/*
 * Queries exchange merchants by location, amount and currency, and places buyer orders, both
 * through ExchangeApi on NetClients.NET2. Each converted call is handed to the matching Live
 * field's execute, and the caller receives the ActionLive it returns.
 */
package exchange.impl.design.repo

import app.net.toLive
import exchange.export.model.ExchangeOrder
import exchange.impl.ExchangeApi
import exchange.impl.model.ExchangeMerchantInfo
import lib.chat.model.mapList
import lib.chat.net.NetClients
import app.live.ActionLive
import app.live.Live
import vector.AppGlobals

class ExchangeListRepo {
    val liveExchangeMerchantList = Live<List<ExchangeMerchantInfo>>()
    val liveBuyerPlaceOrder = Live<ExchangeOrder>()

    fun queryExchangeMerchantList(
        longitude: String,
        latitude: String,
        exchangeAmount: String,
        exchangeCurrency: String,
        current: Int,
        size: Int = AppGlobals.listConfig.size
    ): ActionLive<List<ExchangeMerchantInfo>> {
        // current and size are forwarded as given, with size defaulting to
        // AppGlobals.listConfig.size. The response goes through mapList before toLive, so the
        // field holds a List of ExchangeMerchantInfo.
        return liveExchangeMerchantList.execute(
            NetClients.NET2.create(ExchangeApi::class)
                .queryExchangeMerchantList(
                    longitude,
                    latitude,
                    exchangeAmount,
                    exchangeCurrency,
                    current,
                    size
                ).mapList().toLive()
        )
    }

    /**
     * 买家下单
     */
    fun buyerPlaceOrder(
        goodsId: String,
        exchangeAmount: String,
        payAmount: String,
        distance: String
    ): ActionLive<ExchangeOrder> {
        // All four arguments are strings, forwarded unchanged to ExchangeApi.buyerPlaceOrder.
        return liveBuyerPlaceOrder.execute(
            NetClients.NET2.create(ExchangeApi::class)
                .buyerPlaceOrder(goodsId, exchangeAmount, payAmount, distance)
                .toLive()
        )
    }

}
