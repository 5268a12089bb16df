/*
 * Three text fields, all empty until set.
 */
package lxtx.im.model.wallet

/** The current user's receipt QR code; read back as CodeInfo when scanned. */
class ReceiptCodeInfo {
    var scanType = ""
    var receiptId = ""
    var coinId = ""
}
