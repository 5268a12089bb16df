/*
 * Sends a new PIN. liveResult.execute publishes the server's Code in liveResult and returns the
 * request's ActionLive.
 */
package bankcard.impl.design.repo

import bankcard.impl.locator.NET_BACK_CARD
import lib.chat.model.Code
import app.live.ActionLive
import app.live.Live
import app.net.toLive

/**
 * desc: 设置PIN
 */
class SetPinRepo {
    val liveResult = Live<Code>()

    fun setPin(pin: String): ActionLive<Code> = liveResult.execute(NET_BACK_CARD.setPin(pin).toLive())
}
