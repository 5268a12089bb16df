/*
 * Casts the message content to an exchange order and returns; no further handling follows.
 */
package lxtx.im.message.handler

import lxtx.im.model.message.ExchangeOrderMessage
import lxtx.im.model.message.content.ExchangeOrderContent

object ExchangeOrderCancelHandler {
    fun handle(msg: ExchangeOrderMessage) {
        val content = msg.content as? ExchangeOrderContent ?: return
    }
}
