/*
 * All five fields are text and start empty.
 */
package lxtx.im.model.wallet

/** An order created for a third-party app, to be paid by the user. */
class PayOrder {
    var id = ""
    var orderNo = ""
    var merchantName = ""
    var payCoinName = ""
    var payAmount = ""
}
