/*
 * Holds the backend's answer for a scanned code as one Serializable object, so it can be passed
 * whole between screens; only the fields of the given type are filled, the rest keep their null, 0
 * or false defaults.
 */
package lxtx.im.model

import wallet.export.model.WalletCoins
import java.io.Serializable

/**
 * What the backend identified in a scanned code. type 1 is a user (friendAccount), 2 a PC login
 * (systemType, systemQrCode), 3 a wallet address (coinList), 4 a receipt code to pay: the payee
 * (name), the receipt's coin and amount, and the coin picked to pay with (selectCoin).
 */
class ScanResult : Serializable {
    /**
     * The default 0 matches none of the four kinds, so a result that was never filled in can be
     * told apart.
     */
    var type = 0
    var friendAccount: String? = null
    var systemType = 0
    var systemQrCode: String? = null
    var coinList: List<WalletCoins>? = null

    var name: String? = null
    var receiptId: String? = null
    var receiptAmount: String? = null
    var receiptCoinId: String? = null
    var receiptRemarks: String? = null
    var coinName: String? = null
    var balanceEnough = false
    var selectCoin: WalletCoins? = null
}
