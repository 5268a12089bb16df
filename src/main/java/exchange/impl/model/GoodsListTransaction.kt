/*
 * Holds one settled goods row with its settlementId; amounts and rate are text, and createTime is
 * a nullable Long.
 */
package exchange.impl.model

/**
 * One settled goods of a merchant.
 */
class GoodsListTransaction {
    var goodsId = ""
    var settlementId = ""
    var createTime: Long? = null
    var minAmount = ""
    var maxAmount = ""
    var sourceAmount = ""
    var sourceCurrency = ""
    var targetAmount = ""
    var targetCurrency = ""
    var exchangeRate = ""
}
