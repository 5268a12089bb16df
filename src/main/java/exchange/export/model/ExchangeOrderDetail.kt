/*
 * Holds one exchange order's details as a mutable, Serializable bean that Gson fills from JSON,
 * with three fields taking other key names through @SerializedName. Most values are strings that
 * default to empty, the timestamps and payment-way lists stay null until set, and pullOffToggle
 * flips pullOffFlag.
 */
package exchange.export.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ExchangeOrderDetail : Serializable{
    var dateTitle:String = ""
    var orderId:String = ""
    var goodsId:String = ""
    var merchantName:String = ""
    var merchantAccount:String = ""
    var buyerName:String = ""
    var sourceAmount:String = ""
    var sourceCurrency:String = ""
    var targetAmount:String = ""
    var targetCurrency:String = ""
    var minAmount:String = ""
    var maxAmount:String = ""
    var exchangeRate:String = ""
    var maxExchangeRate : String = ""
    var minExchangeRate : String = ""
    var payType:String = ""
    var payTypeName:String =""
    var payTypeLogo:String = ""
    /**
     * Gson reads and writes this field under the key "outPayType", so renaming the Kotlin property
     * leaves the JSON key unchanged.
     */
    @SerializedName(value ="outPayType")
    var collectionPayType:String = ""
    var outPayTypeName:String = ""
    var outPayTypeLogo:String = ""
    var status:Int = 1
    var account:String = ""
    var address:String = ""
    var distance:String = ""
    var creditScore:String = ""
    /**
     * Unlike the other string fields, this one defaults to "0" rather than empty.
     */
    var orderCompletedVolume : String = "0"
    var pullOffDay:String =""
    var volume:String = ""
    var targetAmountRemains:String = ""
    var targetCoinId:String = ""
    var sourceCoinId:String = ""
    var waveRateId:String = ""
    var telephone:String =""
    var rebateWithCurrency:String =""
    var fee:String = ""
    var commission:String = ""
    var source:String = ""
    var target:String = ""
    var targetTotalAmount:String = ""
    var sevenDayAmount:String = ""
    var latitude:String = ""
    var longitude:String = ""
    var building:String = ""
    var addressDetail:String = ""
    var payQrCode:String = ""
    var addressFullName:String = ""
    var addressName:String = ""
    var level:String = ""
    var secretPayAddress:String = ""
    var subbranch:String = ""
    var bank:String = ""
    var payAccount:String =""
    /**
     * The JSON key "complaintStatus" lands here as a string.
     */
    @SerializedName(value = "complaintStatus")
    var complaint:String =""
    var winner:String =""
    var sellerName: String = ""
    var sellerAccount: String = ""
    var buyerAccount: String = ""
    /**
     * The JSON key "orderType" fills this field.
     */
    @SerializedName(value = "orderType")
    var transactionStyle:String = ""
    /**
     * These timestamps are nullable, so null means the value was never set, and readers must
     * handle it.
     */
    var createTime:Long? = null
    var operateTime: Long? =null
    var payTime: Long? = null
    var expireTime: Long? = null
    /**
     * A null list is distinct from an empty one, so callers should check for both.
     */
    var merchantOutPaymentList: MutableList<ReceiptWay>? = null
    var payTypeList: MutableList<ReceiptWay>? = null

    var pullOffFlag:Int = 0
    //是否可以撤销
    var canWithdraw : Boolean = false
    //是否是投诉方
    var complainant : Boolean = false
    //是否是被投诉方
    var defendant : Boolean = false
    var type:Int = 2
    //是否显示最大最小
    var openMaxAmountFlag:Boolean = false
    //是否显示实时汇率
    var openExchangeRateRealTimeFlag:Boolean = false
    var usePlus:Boolean = false
    var countdown:Long = 0

    /**
     * 在 0 和 1 之间切换 pullOffFlag
     */
    fun pullOffToggle(){
        // Any value other than 0 becomes 0, for example 0 gives 1, 1 gives 0, and 5 gives 0.
        this.pullOffFlag = if (this.pullOffFlag == 0) 1 else 0
    }
}
