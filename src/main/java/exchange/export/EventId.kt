/*
 * Holds a numeric event identifier for finishing the exchange page.
 */
package exchange.export

object EventId {
    const val FINISH_EXCHANGE_PAGE = 163
}
