/*
 * Plain holder of a card offer as the list endpoint returns it, all fields nullable.
 */
package bankcard.impl.model

/**
 * A card that can be applied for.
 */
class ApplyCardInfo {
    var userCardId: String? = null
    var cardId: String? = null
    var cardName: String? = null
    var cardType: String? = null
    var cardUrl: String? = null
}
