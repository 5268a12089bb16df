/*
 * Holds one bill row as mutable fields that default to empty text or 0, so a row never carries
 * null values.
 */
package bankcard.impl.model

/**
 * One row of the card bill: type "1" is a month header with the month's totals, any other type a
 * recharge or withdrawal. time is in epoch milliseconds.
 */
class BillDetailItem {
    var type = ""
    var typeName = ""
    var title = ""
    var time = 0L
    var status = ""
    var orderNo = ""
    var amount = ""
    var balance = ""
    var currency = ""
    var totalRecharge = ""
    var totalWithdraw = ""
}
