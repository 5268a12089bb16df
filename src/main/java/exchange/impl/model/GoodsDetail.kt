/*
 * Holds one goods record: the listed amounts, limits and rate, then the actual amounts and rebate,
 * all as text; createTime and pullOffTime are nullable Longs, null when absent.
 */
package exchange.impl.model

/**
 * A merchant's goods with what has been exchanged so far. pullOffFlag: 0 on shelf, 1 off.
 */
class GoodsDetail {
    var goodsId = ""
    var sourceAmount = ""
    var sourceCurrency = ""
    var targetAmount = ""
    var targetCurrency = ""
    var exchangeRate = ""
    var minAmount = ""
    var maxAmount = ""
    var payTypeName = ""
    var createTime: Long? = null
    var pullOffTime: Long? = null
    var pullOffFlag = 0
    var actualSourceAmount = ""
    var actualSourceCurrency = ""
    var actualTargetAmount = ""
    var actualTargetCurrency = ""
    var merchantRebateAmount = ""
    var remarks = ""
}
