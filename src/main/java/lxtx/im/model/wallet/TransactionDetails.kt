/*
 * Serializable holder for the details of one wallet transaction, mostly plain mutable fields with
 * defaults of zero, empty string, false or null. A few properties are computed on each read rather
 * than stored. remarks and remark return the localized "none" string when their value is empty.
 * totalNumber and totalGameAmount are worked out from amount and fee with ArithUtil, so they
 * follow any change to those two fields. isSender checks toAddr against the current user's
 * telephone.
 */
package lxtx.im.model.wallet

import lxtx.im.app.R
import lxtx.im.model.User
import app.im.util.ArithUtil
import vector.util.Res
import java.io.Serializable

/**
 * 交易详情实体类
 */
class TransactionDetails : Serializable {
    /** 状态  */    var status: Int = 0
    /** 类型 */    var type: Int = 0
    /** 金额    */    var amount = "0"
    /** 手续费    */    var fee = "0"
    /** 交易单号  */    var transferNum: String? = null
    /** 描述，为空时显示“无”*/
    var remarks = ""
        get() = if (field.isNullOrEmpty()) Res.getString(R.string.wallet_none) else field
    /** 收款描述，为空时显示“无”*/
    var remark = ""
        get() = if (field.isNullOrEmpty()) Res.getString(R.string.wallet_none) else field
    /**  第三方备注  */    var thirdPartyRemarks: String? = null
    /** 发送地址    */    var fromAddr: String? = null
    /** 收款地址    */    var toAddr: String? = null
    /**
     * 币种id
     */
    var coinId: String? = null
    /**
     * 币种
     */
    var coinName = ""
    /** 币种图标Url  */    var icoUrl = ""
    /** 创建时间 */    var createTime = ""
    /** 用户头像*/
    var userAvatarUrl: String? = null
    /** 最后更新时间 */    var updateTime = ""
    /** 名称 */    var name = ""
    /** 账号 */    var account = ""
    /**
     * 是否已经拒绝了收款
     */    var reject: Boolean = false
    /** 退款金额 */    var refundAmount = ""
    /** 游戏是否赢 */    var isWin: Boolean = false
    /** 总金额   */    var totalAmount = ""
    /** 收款账号 */
    var receiptAccount = ""
    /** 账单ID */    var billId = ""
    /** 金额与手续费之和*/
    var totalNumber = ""
        get() = ArithUtil.add4(this.amount, this.fee)
    /** 游戏总额	总金额-手续费*/
    val totalGameAmount: String?
        get() = ArithUtil.sub(this.amount, this.fee)
    /** 收款地址是否为本人手机号 */
    val isSender: Boolean
        get() {
            // An exact, case-sensitive comparison that does not throw when toAddr is null; a null
            // toAddr matches only a null telephone.
            return this.toAddr.equals(User.get().telephone)
        }
    var totalMoney: String? = null
    var gameName: String? = null// 游戏名字
    var gameLogo: String? = null// 游戏logo
    /**
     * These paired amounts are plain strings like amount and fee, so any arithmetic on them goes
     * through helpers such as ArithUtil, as in the computed getters above.
     */
    var realGotAmount = ""// 收款币种对应金额
    var realPayAmount = ""// 支付币种对应金额
    var payCoin = ""// 支付币种
    var gotCoin = ""// 收款币种
    var realRate = ""//币种对比汇率
    var payAmount = ""//支付币种支出金额
    var gotAmount = ""//收款币种到账金额
    var thawAmount = ""//解冻金额
    var isAssetActivityInto: Boolean = false//是否资产详情跳转
    var gameType = ""// 游戏类型
    var paymentSuccessDate: String? = null//收款、支付到账时间
    /** 付款备注信息 */
    var payRemarks: String? = null

    /** 收款唯一ID */
    var receiptId = ""

    /** 收款金额 */
    var receiptAmount = ""

    /** 收款币种名称 */
    var receiptCoinName = ""
    var payExchangeRate = ""
    var receiptSettleFeePercent = ""
    /** 订单ID */
    var orderId = ""
    /** 订单号 */
    var orderNo = ""
    var payUserName = ""
    var appName = ""
    var merchantName = ""
    var productDesc = ""
    var orderType = ""
    var cardNo = "" // 卡号

    var typeName = ""
}
