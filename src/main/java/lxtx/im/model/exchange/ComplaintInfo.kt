/*
 * Serializable holder for a complaint's details as the backend returns them. Every field is
 * nullable, so any of them may be absent and readers must handle null; amounts and the rate are
 * Strings and need parsing before any arithmetic.
 */
package lxtx.im.model.exchange

import java.io.Serializable

/**
 * A complaint about an exchange order: what was filed (content, images, contact), who filed it
 * against whom, and the order's amounts. complaintIdentity tells the complainant's side.
 */
class ComplaintInfo : Serializable {
    var complaintId: String? = null
    var orderId: String? = null
    var content: String? = null
    var images: List<String>? = null
    var phoneCode: String? = null
    var telephone: String? = null
    /**
     * A nullable Long, so a missing time stays null rather than 0.
     */
    var timestamp: Long? = null
    var complaintName: String? = null
    var complaintIdentity: Int? = null
    var defendantAccount: String? = null
    var senderAccount: String? = null
    var serviceAccount: String? = null
    var sendName: String? = null
    var merchantName: String? = null
    var account: String? = null
    var targetCurrency: String? = null
    var targetAmount: String? = null
    var sourceCurrency: String? = null
    var sourceAmount: String? = null
    var exchangeRate: String? = null
}
