/*
 * A serializable, mutable record for one exchange order or listing, whose shelf state is flipped
 * by pullOffToggle and whose status and type take values from the companion constants.
 */
package exchange.impl.model

import java.io.Serializable

class ExchangeOrderDetail : Serializable {
    companion object {

        const val ON_SHELF = 0
        const val OFF_SHELF = 1
        /**
         * TIME shares the value 1 with OFF_SHELF, so the value is only meaningful together with
         * the field that holds it: type or pullOffFlag.
         */
        const val TIME = 1
        const val DETAIL = 2

        const val UNPAID = 1
        const val COMPLETE = 2
        const val CANCEL = 3
        const val CONFIRM_TRANSACTION = 4

    }

    /**
     * Starts at 0, which is ON_SHELF.
     */
    var pullOffFlag = 0

    var dateTitle = ""

    var orderId = ""
    var goodsId = ""
    var buyerName = ""
    var sourceAmount = ""
    var sourceCurrency = ""
    var targetAmount = ""
    var targetCurrency = ""
    var minAmount = ""
    var maxAmount = ""
    var exchangeRate = ""
    var payType = ""
    var payTypeName = ""

    var status = UNPAID
    var createTime: Long? = null
    var payTime: Long? = null
    var operateTime: Long? = null
    var account = ""

    var merchantName = ""
    var address = ""
    var distance = ""
    var creditScore = ""
    var pullOffDay = ""

    var volume = ""
    var volumePercentage = ""

    var targetAmountRemains = ""
     var sourceAmountRemains = ""

    var targetCoinId = ""
    var sourceCoinId = ""

    var source = ""
    var target = ""

    var targetTotalAmount = ""
    var sevenDayAmount = ""

    var latitude = ""
    var longitude = ""

    var expireTime : Long? = null
    var countdown = 0L

    /**
     * 上架/下架商品
     */
    fun pullOffToggle() {
        // Any value other than ON_SHELF becomes ON_SHELF, so a flag of 5 toggles to 0, not to
        // OFF_SHELF.
        pullOffFlag = if (pullOffFlag == ON_SHELF) OFF_SHELF else ON_SHELF
    }

    var type = DETAIL

}
