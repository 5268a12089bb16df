/*
 * Loads the exchange home data from ExchangeApi.canExchangeList on NetClients.NET2, hands that
 * call to liveExchangeInfo.execute and returns the resulting ActionLive.
 */
package exchange.impl.design.repo

import app.net.toLive
import exchange.export.model.ExchangeHomeInfo
import exchange.impl.ExchangeApi
import lib.chat.net.NetClients
import app.live.ActionLive
import app.live.Live

class ExchangeHomeRepo {
    val liveExchangeInfo: Live<ExchangeHomeInfo> = Live()

    fun canExchangeList(): ActionLive<ExchangeHomeInfo> {
        return liveExchangeInfo.execute(
            NetClients.NET2.create(ExchangeApi::class).canExchangeList().toLive()
        )
    }

}
