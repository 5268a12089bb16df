/*
 * Serializable card record. bankcardId is the only nullable field, and defaultFlag starts at 0.
 */
package lxtx.im.model.wallet

import java.io.Serializable

/** A bound bank card; defaultFlag 1 marks the default card. */
class BankCard : Serializable {
    var bankcardId: String? = null
    var bank = ""
    var subbranch = ""
    var account = ""
    var defaultFlag = 0
}
