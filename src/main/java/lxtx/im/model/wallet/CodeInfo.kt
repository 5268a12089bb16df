/*
 * Holds the union of the GroupCodeInfo and ReceiptCodeInfo fields, all nullable, so either kind of
 * code can be read into it. Any field a code does not have stays null.
 */
package lxtx.im.model.wallet

/**
 * What a scanned QR code holds, read from its JSON. scanType "0" is a group card (groupId,
 * groupName); other types are payment codes.
 */
class CodeInfo {
    var scanType: String? = null
    var coinId: String? = null
    var receiptAmount: String? = null
    var receiptRemarks: String? = null
    var receiptId: String? = null
    var groupId: String? = null
    var groupName: String? = null
}
