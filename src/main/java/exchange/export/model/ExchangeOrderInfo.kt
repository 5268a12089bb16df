/*
 * Holds one exchange order as a mutable, Serializable bean, with most values kept as strings that
 * default to empty. Gson annotations bind two properties to JSON keys that differ from their
 * names. Flag fields hold the string codes defined in the companion object, and goodsSoldOutState
 * turns pullOffFlag into one of the two listing codes.
 */
package exchange.export.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ExchangeOrderInfo : Serializable {
    /**
     * Amounts, limits and the rate are strings, so any comparison or arithmetic means parsing them
     * first, and an empty default parses as no number.
     */
    var minAmount: String = ""
        //限额
    var distance: String = ""
        //距离
    var orderId: String = ""
    var goodsId: String = ""
        //商品ID
    var buyerName: String = ""
        //买方
    var buyerAccount: String = ""
    var sellerAccount: String = ""
    var sellerName: String = ""
        //卖方
    var sourceCurrency: String = ""
        //本位币种
    var payTypeLogo: String = ""
    var bank: String = ""
        //收款方式
    var payType: String = ""
    var exchangeRate: String = ""
        //汇率
    var sourceAmount: String = ""
        //本位币种数量
    var subbranch: String = ""
        //支行
    var maxAmount: String = ""
        //限额
    var creditScore: String = ""
        //信用分数
    var targetCurrency: String = ""
        //兑换币种
    var targetAmount: String = ""
        //兑换币种数量
    var countdown: String = ""
        //倒计时
    var payAccount: String = ""
        //收款账号
    var payTypeName: String = ""
        //付款方式名称
    var payAccountName: String = ""
        //账户名称
    var account: String = ""
        //账户
    var secretPayAddress: String = ""
        //隐秘地址
    var pullOffFlag: String = "0"
        //下架 1已下架 0未下架
    var complaintStatus: String = ""
        //申诉状态 0未处理 1处理中 2已完成
    var serviceAccount: String = ""
        //客服账号
    var winner: String = ""
        //申诉完成后 胜利方
    var payQrCode: String = "";
    var complainant:Boolean = false
        //申诉方是否是我
    var defendant:Boolean = false
        //被申诉方是否是我
    var targetCoinId:String = ""; //目标币种

    var sourceCoinId:String = "";//源币种

    var status:Int = 0;//订单状态

    var createTime: Long = 0L;//创建时间
    var level: String = ""
        //用户等级
    var telephone: String = ""
        //手机号码
    var payQrCodeUrl: String = "";
    var showQrCode: Boolean = false;
    var expireTime: Long = 0L;

    /**
     * Gson reads and writes this under the key "outPayType", so renaming the property does not
     * change the JSON.
     */
    @SerializedName("outPayType")
    var collectionPayType: String = ""
        //代收款 收款方式
    @SerializedName("orderType")
    var transactionStyle: String = "1";
    //订单类型
    companion object {
        /**
         * pullOffFlag defaults to "0", which matches GOOD_PUT_AWAY.
         */
        const val GOOD_PUT_AWAY = "0";//商品上架
        /**
         * goodsSoldOutState returns this only when pullOffFlag is exactly "1"; empty or unknown
         * flags read as GOOD_PUT_AWAY.
         */
        const val GOOD_SOLD_OUT = "1";//商品下架
        const val COMPLAINT_UNDISPOSED = "0"//申诉未处理
        const val COMPLAINT_BEING_PROCESSED = "1" //申诉处理中
        const val COMPLAINT_COMPLETE = "2" //申诉已完成
        /**
         * winner defaults to empty, which matches neither winner code.
         */
        const val WINNER_BUYER = "1" //胜利人 买家
        const val WINNER_SELLER = "2" //胜利人 卖家
    }

    var phoneCode: String = ""

    var addFriendType: String = ""
        //添加好友标识

    val goodsSoldOutState: String
        get() = if (ExchangeOrderInfo.GOOD_SOLD_OUT == pullOffFlag) ExchangeOrderInfo.GOOD_SOLD_OUT else ExchangeOrderInfo.GOOD_PUT_AWAY
    var realName = ""
    var addressFullName = ""
    var addressName = ""
}
