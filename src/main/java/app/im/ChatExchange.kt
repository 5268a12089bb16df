/*
 * String constants naming the exchange, seller-transaction and buyer-transaction identifiers.
 */
package app.im

object ChatExchange {
    const val EXCHANGE = "_exchange"
    const val EXCHANGE_MERCHANT = "_sellerTransaction"
    const val EXCHANGE_BUYER = "_buyerTransaction"
}
