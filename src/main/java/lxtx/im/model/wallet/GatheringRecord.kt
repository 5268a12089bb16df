/*
 * A Group of TransactionDetails for one day. It also carries its own nullable details list and an
 * optional range from searchDateStart to searchDateEnd.
 */
package lxtx.im.model.wallet

import vector.model.Group

/** One day of received payments (payDate) with their total; details are the payments. */
class GatheringRecord : Group<TransactionDetails>() {
    var payDate: String? = null
    var receiptNumber = ""
    var total = ""
    var searchDateStart: String? = null
    var searchDateEnd: String? = null
    var details: List<TransactionDetails>? = null
}
