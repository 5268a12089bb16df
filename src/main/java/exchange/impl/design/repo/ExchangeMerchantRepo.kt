/*
 * Searches merchants by name near a position through ExchangeApi.searchMerchant and routes the
 * flattened page into liveMerchantInfos. It hands back the ActionLive from execute, so the caller
 * can follow that one request.
 */
package exchange.impl.design.repo

import app.net.toLive
import exchange.impl.ExchangeApi
import exchange.impl.model.ExchangeMerchantInfo
import lib.chat.model.mapList
import lib.chat.net.NetClients
import app.live.ActionLive
import app.live.Live
import vector.AppGlobals

/**
 * Merchants found by name around a position.
 */
class ExchangeMerchantRepo {
    val liveMerchantInfos = Live<List<ExchangeMerchantInfo>>()

    /**
     * latitude, longitude and merchantName are nullable and passed through unchanged; size
     * defaults to the app's list page size.
     */
    fun queryMerchantList(
        latitude: Double?,
        longitude: Double?,
        merchantName: String?,
        current: Int,
        size: Int = AppGlobals.listConfig.size
    ): ActionLive<List<ExchangeMerchantInfo>> {
        return liveMerchantInfos.execute(
            NetClients.NET2.create(ExchangeApi::class)
                .searchMerchant(latitude, longitude, merchantName, current, size)
                .mapList().toLive()
        )
    }
}
