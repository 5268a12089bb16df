package exchange.impl.design.ui.activity

import exchange.impl.model.GoodsTransaction

/**
 * Has no state or constructor arguments, so instances are interchangeable.
 */
class GoodsTransactionsReceivedListener {

    // nothing to do with the received transactions
    fun onTransactionsReceived(transactions: List<GoodsTransaction>){

    }
}
