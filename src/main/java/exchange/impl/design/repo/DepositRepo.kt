/*
 * Fetches deposit information and submits a deposit apply request through ExchangeApi on
 * NetClients.NET2, passing each call to its own Live field's execute and returning the resulting
 * ActionLive.
 */
package exchange.impl.design.repo

import app.net.toLive
import exchange.impl.ExchangeApi
import exchange.impl.model.DepositInfo
import lib.chat.model.Code
import lib.chat.net.NetClients
import app.live.ActionLive
import app.live.Live

class DepositRepo {
    val liveDeposit = Live<DepositInfo>()
    val liveApply = Live<Code>()

    fun deposit(): ActionLive<DepositInfo> {
        return liveDeposit.execute(
            NetClients.NET2.create(ExchangeApi::class).deposit().toLive()
        )
    }

    /**
     * depositId and code may be null and are forwarded unchanged, together with pwd, to
     * ExchangeApi.apply.
     */
    fun apply(depositId: String?, pwd: String, code: String?): ActionLive<Code> {
        return liveApply.execute(
            NetClients.NET2.create(ExchangeApi::class)
                .apply(depositId, pwd, code)
                .toLive()
        )
    }
}
