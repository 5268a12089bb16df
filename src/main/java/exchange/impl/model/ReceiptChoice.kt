package exchange.impl.model

import exchange.export.model.ReceiptWay

/**
 * What the receipt dialog offers: the user's receipt accounts for the way the merchant takes, and
 * the position chosen.
 */
class ReceiptChoice(
    val receipts: List<ReceiptManagement>,
    val receiptWay: ReceiptWay,
    var position: Int
)
