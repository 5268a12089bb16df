/*
 * A label and its value, both empty by default.
 */
package lxtx.im.model.wallet

/** One labelled row of an order summary. */
class OrderDetail {
    var orderInfoName = ""
    var orderContent = ""
}
