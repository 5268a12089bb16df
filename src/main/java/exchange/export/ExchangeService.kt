/*
 * Declares operations for updating chat lists and inserting contacts.
 */
package exchange.export

import exchange.export.model.ExchangeOrder

interface ExchangeService {
    fun updateChatList(exchange: ExchangeOrder, oppositeIdentity: Int)
    fun insertContacts(account: String, friendName: String)
}
