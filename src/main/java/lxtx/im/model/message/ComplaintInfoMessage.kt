/*
 * Plain holder of a complaint's details with no behaviour of its own; it keeps ChatMessage's
 * asDbMode, and every text field starts empty.
 */
package lxtx.im.model.message

import lxtx.im.model.ChatMessage

/**
 * An exchange complaint sent to the service account (action 551): what was complained about, by
 * whom and against whom, and the order it concerns.
 */
class ComplaintInfoMessage : ChatMessage() {
    var complaintId = ""
    var complaintContentDetails = ""
    /**
     * Nullable and null unless set, so readers must handle a complaint that has no image list at
     * all.
     */
    var images: List<String>? = null
    var phoneCode = ""
    var telephone = ""
    /**
     * Kept as a Long, unlike the exchange amounts and rate below, which stay text.
     */
    var complaintTimestamp = 0L
    var complaintName = ""
    var complaintIdentity = 0
    var defendantAccount = ""
    var senderAccount = ""
    var serviceAccount = ""
    var sendName = ""

    /** The name shown for the complaint in the current session (set when it is saved). */
    var finallyName = ""
    var orderId = ""
    var targetCurrency = ""
    var sourceCurrency = ""
    var targetAmount = ""
    var sourceAmount = ""
    var exchangeRate = ""
}
