package exchange.impl.design.ui.frag

/**
 * The merchant's goods tab of the merchant management screen.
 */
typealias ExchangeTransactionListFrag = ExchangeTransactionFrag
