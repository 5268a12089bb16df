/*
 * Holds the display fields of a withdrawal or rebate notice. The text fields start empty and
 * rebateType starts at 0.
 */
package lxtx.im.model.serviceNotify

import lxtx.im.model.SystemServiceNotify

/**
 * A balance withdrawal or game rebate (format 30 to 37). Format 36 is a rebate: rebateAmount
 * and rebateType (1 as host, 2 from a subordinate) apply.
 */
class WithdrawalsNotify : SystemServiceNotify() {
    var icoUrl = ""
    var coinName = ""
    var amount = ""
    var account = ""
    /**
     * Unlike the other text fields, this one is nullable and starts null.
     */
    var totalMoney: String? = null
    var remarks = ""
    var fee = ""
    var rebateAmount = ""
    var rebateType = 0
    var updateTime = ""
}
