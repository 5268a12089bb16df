/*
 * Holds a pay type number and its display name for one tab.
 */
package exchange.impl.model

/**
 * A receipt way the goods list can be filtered by, one tab each.
 */
class FilterReceiptWay {
    var payType = 0
    var payTypeName = ""
}
