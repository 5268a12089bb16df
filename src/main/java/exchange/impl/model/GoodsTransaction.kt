/*
 * Holds one trade row: buyer, amount got, rate and a nullable createTime.
 */
package exchange.impl.model

/**
 * One trade against a merchant's goods.
 */
class GoodsTransaction {
    var goodsId = ""
    var buyerName = ""
    var createTime: Long? = null
    var targetAmount = ""
    var targetCurrency = ""
    var exchangeRate = ""
}
