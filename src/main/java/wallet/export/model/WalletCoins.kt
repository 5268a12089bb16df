/*
 * Holds one coin's wallet data as a mutable Serializable bean, so it can be passed whole through
 * Java serialization; every field starts with a default, and amounts are kept as strings rather
 * than numbers.
 */
package wallet.export.model

import java.io.Serializable

class WalletCoins : Serializable {
    var id = ""
    var type = 0
    var userId = ""
    var coinId = ""
    var coinName = ""
    var icoUrl = ""
    /**
     * Starts at "0", unlike frozenAmount and lockAmount, which start empty.
     */
    var leftAmount = "0"
    var frozenAmount = ""
    var lockAmount = ""
    var defaultTranferAmount = ""
    var feeInner:String = ""

    var showDefaultCoin = false

    var showIndexFlag = false

    // 数量选择器数值
    var num: String? = null

    var multiple: String? = null

    var isSelect = false

    var thirdFee = "0"

    var point: String? = null

    var sixFlag = false

    var people = ""

    var redPackAmount = ""

    //货币可兑换本位币的汇率
    var exchangeRate: String? = null

    //用户最大可提现数额
    var maxAmount = "0"
    var innerFee = "0"

    var minAmount = "0"

    /**
     * The only flag in this class that starts true.
     */
    var usePlus = true

    var gameTime = 0

    //支付数量
    var payAmount = ""
    var balanceEnough = false
    var accuracy = ""

    //兑换比例原始数据
    var rate = "0"

    //比较汇率
    var comparativeStandard = "0"
    var assignAddr = ""
    var currencyAmount = ""

    var remark: String? = null
}
