/*
 * Pairs a WalletCoins entry with its list of transactions; both start null.
 */
package lxtx.im.model.wallet

import wallet.export.model.WalletCoins

/** One coin of the user's wallet with its latest transactions. */
class CoinDetails {
    var userCoin: WalletCoins? = null
    var transactionDetails: MutableList<TransactionDetails>? = null
}
