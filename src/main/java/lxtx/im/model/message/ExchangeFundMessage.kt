/*
 * Plain holder of a fund change; amounts, fee and updateTime are all text, so nothing here does
 * arithmetic on them.
 */
package lxtx.im.model.message

import lxtx.im.model.ChatMessage

/** A fund change of the exchange (actions 440 to 443, 447, 448): frozen, thawed or charged. */
class ExchangeFundMessage : ChatMessage() {
    var icoUrl = ""
    var coinName = ""
    var amount = ""
    var thawAmount = ""
    var fee = ""
    var updateTime = ""
    var remarks = ""
}
