/*
 * Serializable result of a scan payment. All eight fields are text that starts empty, so
 * createTime must be parsed to a number before it can be used as a time.
 */
package lxtx.im.model.wallet

import java.io.Serializable

/**
 * A scan payment that went through (WalletApi.pay): what left the payer (payAmount of payCoin)
 * and what the payee got (gotAmount of gotCoin), the payee's name and the time (ms as text).
 */
class PayResult : Serializable {
    var billId = ""
    var name = ""
    var payAmount = ""
    var payCoin = ""
    var gotAmount = ""
    var gotCoin = ""
    var payRemarks = ""
    var createTime = ""
}
