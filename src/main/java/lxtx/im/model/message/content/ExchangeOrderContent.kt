/*
 * Stored body filled by ExchangeOrderMessage.asDbMode; only fields that MessageContent lacks are
 * declared here, each with an empty or false default.
 */
package lxtx.im.model.message.content

import lxtx.im.model.MessageContent

/**
 * Body of an exchange-order message. The order fields are in MessageContent; account is the buyer
 * who submitted the order, textContent the tip shown with it.
 */
class ExchangeOrderContent : MessageContent() {
    var account = ""
    var buyerName = ""
    var merchantName = ""
    var sellerAccount = ""
    var sellerName = ""
    var textContent = ""
    var complaint = false
}
