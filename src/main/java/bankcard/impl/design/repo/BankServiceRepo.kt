/*
 * Fetches the user's bank card information from the network and publishes it through liveInfo.
 */
package bankcard.impl.design.repo

import bankcard.impl.model.BankCardInfo
import bankcard.impl.locator.NET_BACK_CARD
import app.live.ActionLive
import app.live.Live
import app.net.toLive

/**
 * desc: 银行卡信息
 */
class BankServiceRepo {
    val liveInfo = Live<BankCardInfo>()

    fun info(): ActionLive<BankCardInfo> = liveInfo.execute(NET_BACK_CARD.bankCardInfo().toLive())
}
