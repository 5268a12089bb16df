/*
 * Holds the settings of the withdrawal page. virtualCoinList and tradingPlaces are nullable and
 * start null, and flashOpen starts false. For example, a thirdFee of 1 on 50 withdrawn makes a fee
 * of 0.5.
 */
package lxtx.im.model.wallet

import wallet.export.model.WalletCoins

/**
 * The withdrawal page's settings: the coins that can go to an address (minAmount, maxAmount and
 * thirdFee, a percentage, of each), whether the flash exchange is open, and the trading place
 * where its account is registered.
 */
class WithdrawVirtual {
    var virtualCoinList: ArrayList<WalletCoins>? = null
    var flashOpen = false
    var tradingPlaces: TradingPlaces? = null
}

/** A trading place: its name and the page where an account is registered. */
class TradingPlaces {
    var name = ""
    var regUrl = ""
}
