/*
 * Stores exchange orders and contacts through Db for the exchange module.
 */
package lxtx.im.service

import app.im.db.Db
import exchange.export.ExchangeService
import exchange.export.model.ExchangeOrder
import lxtx.im.model.User

/**
 * The chat's side of the exchange (route "/exchange/service"): an order just placed is kept for
 * its order chat, and the other party is kept as a contact.
 */
class ExchangeServiceImpl : ExchangeService {

    override fun updateChatList(exchange: ExchangeOrder, oppositeIdentity: Int) {
        // The order is stamped with the current time in milliseconds before it is stored.
        exchange.updateTime = System.currentTimeMillis()
        Db.execute { insertExchangeOrder(exchange) }
    }

    override fun insertContacts(account: String, friendName: String) {
        // Links the signed-in account with the given account under friendName.
        Db.execute { insertContactPair(User.get().account, account, friendName) }
    }
}
