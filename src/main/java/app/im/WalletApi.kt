/*
 * Gives the wallet its HTTP surface: each method maps to one backend call and returns an
 * Observable of a model, a SingleList page or a bare Code. Calls that move money, such as red
 * packets, transfers, scan payments, order and recharge payments, flash payments and withdrawals,
 * carry the pay password with the request, while verifyPayPwd checks it on its own. A flash
 * exchange runs createFlashOrder first and then sureFlashOrder with that order's id. Amounts, fees
 * and rates are Strings, so decimal text goes out exactly as the caller formats it, with no Float
 * or Double rounding on the client. Paging uses current or page together with size, depending on
 * the endpoint.
 */
package app.im

import eth.annotation.method.type.Post
import eth.annotation.param.Query
import io.reactivex.Observable
import lib.chat.model.Code
import lib.chat.model.SingleList
import lxtx.im.model.Game
import lxtx.im.model.PayPwd
import lxtx.im.model.game.GameReceiveDetail
import lxtx.im.model.game.LotteryResults
import lxtx.im.model.wallet.BankCard
import lxtx.im.model.wallet.CoinDetails
import lxtx.im.model.wallet.CoinFee
import lxtx.im.model.wallet.DefaultCurrencySelect
import lxtx.im.model.wallet.FlashOrder
import lxtx.im.model.wallet.GatheringRecord
import lxtx.im.model.wallet.OtcLoginType
import lxtx.im.model.wallet.PayData
import lxtx.im.model.wallet.PayOrder
import lxtx.im.model.wallet.PayResult
import lxtx.im.model.wallet.Rate
import lxtx.im.model.wallet.RechargeData
import lxtx.im.model.wallet.ReceiptInfo
import lxtx.im.model.wallet.RedPacket
import lxtx.im.model.wallet.RedPacketAmount
import lxtx.im.model.wallet.RedPacketReceiptor
import lxtx.im.model.wallet.SendResult
import lxtx.im.model.wallet.TransactionDetails
import lxtx.im.model.wallet.Transfer
import lxtx.im.model.wallet.WalletAddress
import lxtx.im.model.wallet.WithdrawConfig
import lxtx.im.model.wallet.WithdrawInfo
import lxtx.im.model.wallet.WithdrawVirtual
import wallet.export.model.WalletCoins

/**
 * 钱包接口. Every call is a POST under api/v1/wallet/ that sends its arguments as query parameters;
 * a null argument is left out of the request. verifyPayPwd and verifyPayPassword are one endpoint.
 */
interface WalletApi {

    /**
     * 资产列表
     */
    @Post("api/v1/wallet/asset/list")
    fun getAssetList(): Observable<SingleList<WalletCoins>>

    /**
     * 单个币种资产及最近交易
     */
    @Post("api/v1/wallet/asset/detail")
    fun getAsset(
        @Query("userId") userId: String,
        @Query("coinId") coinId: String,
        @Query("size") size: Int
    ): Observable<CoinDetails>

    /**
     * 交易记录
     * @param type 交易类型, null 为全部
     */
    @Post("api/v1/wallet/transaction/list")
    fun getTransactionRecords(
        @Query("type") type: String?,
        @Query("coinId") coinId: String?,
        @Query("userId") userId: String,
        @Query("current") current: Int,
        @Query("size") size: Int
    ): Observable<SingleList<TransactionDetails>>

    /**
     * 币种手续费
     */
    @Post("api/v1/wallet/coin/fee")
    fun getCoinFee(@Query("coinId") coinId: String, @Query("type") type: Int): Observable<CoinFee>

    /**
     * 用户默认币种及其手续费
     */
    @Post("api/v1/wallet/coin/default")
    fun getDefaultCoin(): Observable<CoinFee>

    /**
     * 可选的默认币种
     */
    @Post("api/v1/wallet/coin/default/list")
    fun defaultCurrencyList(): Observable<SingleList<DefaultCurrencySelect>>

    /**
     * 币种兑换汇率
     */
    @Post("api/v1/wallet/rate")
    fun getRateAmount(
        @Query("sourceCoinId") sourceCoinId: String,
        @Query("toCoinId") toCoinId: String,
        @Query("amount") amount: String?
    ): Observable<Rate>

    /**
     * 红包可选的游戏
     */
    @Post("api/v1/wallet/game/list")
    fun getGameList(): Observable<SingleList<Game>>

    /**
     * 发红包
     * @param type 单聊或群聊, 普通或拼手气
     * @param gameId 游戏红包的游戏, 普通红包为 null
     */
    @Post("api/v1/wallet/redPacket/send")
    fun sendRedPacket(
        @Query("num") num: Int,
        @Query("payPassword") payPassword: String,
        @Query("amount") amount: String,
        @Query("coinId") coinId: String,
        @Query("acceptId") acceptId: String,
        @Query("remark") remark: String,
        @Query("type") type: Int,
        @Query("averageMoney") averageMoney: String?,
        @Query("fee") fee: String,
        @Query("gameId") gameId: String?
    ): Observable<SendResult>

    /**
     * 抢红包
     */
    @Post("api/v1/wallet/redPacket/get")
    fun getRedPacket(@Query("redPacketId") redPacketId: String): Observable<RedPacket>

    /**
     * 红包领取列表
     */
    @Post("api/v1/wallet/redPacket/luck/list")
    fun getRedPacketLuckList(
        @Query("redPacketId") redPacketId: String,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): Observable<SingleList<RedPacketReceiptor>>

    /**
     * 单人红包收发汇总
     */
    @Post("api/v1/wallet/redPacket/single/sum")
    fun getSingleRedPacketSum(@Query("redPacketId") redPacketId: String): Observable<RedPacketAmount>

    /**
     * 群红包信息汇总
     */
    @Post("api/v1/wallet/redPacket/group/sum")
    fun getGroupRedPacketSum(@Query("redPacketId") redPacketId: String): Observable<RedPacketAmount>

    /**
     * 游戏红包拆开详情
     */
    @Post("api/v1/wallet/swept/list")
    fun sweptList(
        @Query("redPacketId") redPacketId: String,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): Observable<LotteryResults>

    /**
     * 游戏红包领取列表
     */
    @Post("api/v1/wallet/swept/user/detail")
    fun getUserSweptDetail(
        @Query("redPacketId") redPacketId: String,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): Observable<GameReceiveDetail>

    /**
     * 好友转账
     */
    @Post("api/v1/wallet/transfer/friend")
    fun sendTransfer(
        @Query("coinId") coinId: String,
        @Query("receiverId") receiverId: String,
        @Query("amount") amount: String,
        @Query("coinName") coinName: String,
        @Query("remark") remark: String,
        @Query("payPassword") payPassword: String,
        @Query("fee") fee: String
    ): Observable<Transfer>

    /**
     * 转账到外部地址
     */
    @Post("api/v1/wallet/transfer/address")
    fun transferTo(
        @Query("coinId") coinId: String,
        @Query("amount") amount: String,
        @Query("address") address: String,
        @Query("remark") remark: String?,
        @Query("fee") fee: String?,
        @Query("payPassword") payPassword: String
    ): Observable<TransactionDetails>

    /**
     * 我的收款地址
     */
    @Post("api/v1/wallet/address/coin")
    fun getCoinAddress(@Query("userId") userId: String, @Query("coinId") coinId: String): Observable<WalletAddress>

    /**
     * 地址簿
     */
    @Post("api/v1/wallet/address/list")
    fun addressList(@Query("userId") userId: String, @Query("coinId") coinId: String): Observable<SingleList<WalletAddress>>

    /**
     * Takes the same userId and coinId pair that addressList is queried with, plus three optional
     * fields; addressName, workWalletAddress and telephone may each be null. The answer is only a
     * Code, not the stored entry.
     */
    @Post("api/v1/wallet/address/save")
    fun saveAddress(
        @Query("userId") userId: String,
        @Query("coinId") coinId: String,
        @Query("addressName") addressName: String?,
        @Query("workWalletAddress") workWalletAddress: String?,
        @Query("telephone") telephone: String?
    ): Observable<Code>

    /**
     * The single id is a nullable String. The response is a Code and carries no updated list, so a
     * screen that shows the address book has to call addressList again to see the change.
     */
    @Post("api/v1/wallet/address/delete")
    fun deleteAddress(@Query("id") id: String?): Observable<Code>

    /**
     * 设置支付密码
     */
    @Post("api/v1/wallet/payPwd/set")
    fun setPayPwd(@Query("userId") userId: String, @Query("payPassword") payPassword: String): Observable<Code>

    /**
     * 验证支付密码
     */
    @Post("api/v1/wallet/payPwd/verify")
    fun verifyPayPwd(@Query("userId") userId: String, @Query("payPassword") payPassword: String): Observable<Code>

    /**
     * Sends account under the query key userId, the same key verifyPayPwd uses, but here the
     * account may be null while verifyPayPwd requires one. Positional calls still pass the account
     * first and the password second.
     */
    @Post("api/v1/wallet/payPwd/verify")
    fun verifyPayPassword(@Query("userId") account: String?, @Query("payPassword") password: String): Observable<Code>

    /**
     * 是否设置了支付密码
     */
    @Post("api/v1/wallet/payPwd/exist")
    fun isExistPayPwd(@Query("userId") userId: String): Observable<PayPwd>

    /**
     * 找回支付密码的短信验证码
     */
    @Post("api/v1/wallet/sms/send")
    fun getSMS(
        @Query("countryCode") countryCode: String,
        @Query("telephone") telephone: String,
        @Query("type") type: Int
    ): Observable<Code>

    /**
     * Argument order is telephone then countryCode, the reverse of getSMS, so a call must not copy
     * getSMS's order positionally. bizType is a String here, while getSMS's type is an Int.
     */
    @Post("api/v1/wallet/sms/check")
    fun checkCaptcha(
        @Query("telephone") telephone: String,
        @Query("countryCode") countryCode: String,
        @Query("captcha") captcha: String,
        @Query("bizType") bizType: String
    ): Observable<Code>

    /**
     * 我的收款码信息
     */
    @Post("api/v1/wallet/receipt/info")
    fun getReceiptInfo(): Observable<ReceiptInfo>

    /**
     * 收款记录; 日期区间与月份可为 null
     */
    @Post("api/v1/wallet/receipt/record/list")
    fun getGatheringRecordList(
        @Query("searchType") searchType: Int,
        @Query("searchDateStart") searchDateStart: String?,
        @Query("searchDateEnd") searchDateEnd: String?,
        @Query("searchMonth") searchMonth: String?,
        @Query("page") page: Int,
        @Query("userId") userId: String?
    ): Observable<SingleList<GatheringRecord>>

    /**
     * 扫码付款
     */
    @Post("api/v1/wallet/pay")
    fun pay(
        @Query("receiptAmount") receiptAmount: String?,
        @Query("receiptCoinId") receiptCoinId: String?,
        @Query("payAmount") payAmount: String,
        @Query("payCoinId") payCoinId: String,
        @Query("receiptId") receiptId: String,
        @Query("payPassword") payPassword: String,
        @Query("receiptRemarks") receiptRemarks: String?,
        @Query("payRemark") payRemark: String?
    ): Observable<PayResult>

    /**
     * 交易验证方式
     * @param type "0" 个人用户, "1" 商户
     */
    @Post("api/v1/wallet/otc/operation/login")
    fun getOtcOperationLogin(@Query("type") type: String): Observable<OtcLoginType>

    /**
     * 第三方应用下单
     */
    @Post("api/v1/wallet/order/create")
    fun createOrder(
        @Query("appKey") appKey: String?,
        @Query("orderNo") orderNo: String?,
        @Query("coinName") coinName: String?,
        @Query("amount") amount: String?,
        @Query("expireTime") expireTime: String?,
        @Query("remarks") remarks: String?,
        @Query("productDesc") productDesc: String?,
        @Query("attach") attach: String?,
        @Query("timestamp") timestamp: String?,
        @Query("orderSign") orderSign: String?,
        @Query("packageName") packageName: String?
    ): Observable<PayOrder>

    /**
     * 支付订单
     */
    @Post("api/v1/wallet/order/pay")
    fun payOrder(@Query("orderId") orderId: String?, @Query("payPassword") psw: String): Observable<Code>

    /**
     * 充值
     */
    @Post("api/v1/wallet/recharge")
    fun reCharge(
        @Query("merchantId") merchantId: String?,
        @Query("coinName") coinName: String?,
        @Query("amount") amount: String?,
        @Query("openId") openId: String?,
        @Query("appId") appId: String?,
        @Query("remark") remark: String?,
        @Query("outTradeNo") outTradeNo: String?,
        @Query("accessToken") accessToken: String?,
        @Query("notifyUrl") notifyUrl: String?
    ): Observable<RechargeData>

    /**
     * 充值单支付; payPassword 已编码
     */
    @Post("api/v1/wallet/recharge/pay")
    fun toPay(
        @Query("account") account: String,
        @Query("transferId") transferId: String,
        @Query("payPassword") payPassword: String?
    ): Observable<PayData>

    /**
     * 账单详情: one bill of the transaction list, by its billId (path guessed)
     */
    @Post("api/v1/wallet/bill/detail")
    fun getBillDetail(@Query("billId") billId: String): Observable<TransactionDetails>

    /**
     * OTC 提现配置 (path guessed)
     */
    @Post("api/v1/wallet/otc/withdraw/config")
    fun getWithdrawInfo(): Observable<WithdrawInfo>

    /**
     * OTC 提现: logs in to the OTC service for this withdrawal; the result holds its page (path guessed)
     */
    @Post("api/v1/wallet/otc/withdraw/login")
    fun withdrawLoginOtc(
        @Query("exchangeId") exchangeId: Int,
        @Query("transAccountsType") transAccountsType: Int,
        @Query("feeRate") feeRate: String,
        @Query("amount") amount: String
    ): Observable<OtcLoginType>

    /**
     * 闪兑订单详情 (path guessed)
     */
    @Post("api/v1/wallet/flash/order/detail")
    fun getFlashOrderDetail(@Query("orderId") orderId: String): Observable<FlashOrder>

    /**
     * 提币配置: the coins that can be withdrawn to an address, and the flash exchange
     */
    @Post("api/v1/wallet/withdraw/virtual/config")
    fun getWithdrawVirtual(): Observable<WithdrawVirtual>

    /**
     * 闪兑汇率: the coins that can pay for gotCoinId, each with its rate (gotCoinId per coin)
     */
    @Post("api/v1/wallet/flash/rates")
    fun getFlashRates(@Query("gotCoinId") gotCoinId: String): Observable<SingleList<WalletCoins>>

    /**
     * 闪兑下单: an order of payAmount of payCoinId into gotCoinId, not paid yet
     */
    @Post("api/v1/wallet/flash/order/create")
    fun createFlashOrder(
        @Query("payCoinId") payCoinId: String,
        @Query("gotCoinId") gotCoinId: String,
        @Query("payAmount") payAmount: String
    ): Observable<FlashOrder>

    /**
     * 闪兑确认: pays the order; it settles at the backend's rate
     */
    @Post("api/v1/wallet/flash/order/sure")
    fun sureFlashOrder(@Query("orderId") orderId: String, @Query("payPassword") payPassword: String): Observable<FlashOrder>

    /**
     * 闪兑订单
     */
    @Post("api/v1/wallet/flash/order/list")
    fun getFlashOrders(@Query("current") current: Int, @Query("size") size: Int): Observable<SingleList<FlashOrder>>

    /**
     * 平台提现配置
     */
    @Post("api/v1/wallet/withdraw/config")
    fun getConfig(): Observable<WithdrawConfig>

    /**
     * The query key is spelled bankcardId, with a lowercase c, while removeCard and setDefaultCard
     * send bankCardId; each key has to stay exactly as written. amount, totalMoney and fee are
     * three separate strings, and all three are sent as given. The result is a TransactionDetails,
     * the same type transferTo returns.
     */
    @Post("api/v1/wallet/withdraw/apply")
    fun applyWithdrawals(
        @Query("coinId") coinId: String,
        @Query("bankcardId") bankcardId: String,
        @Query("amount") amount: String,
        @Query("totalMoney") totalMoney: String,
        @Query("fee") fee: String,
        @Query("payPassword") payPassword: String
    ): Observable<TransactionDetails>

    /**
     * All four strings are non-null, so every field must be supplied. The answer is only a Code,
     * not the new card, and the card list comes from getBankCardList.
     */
    @Post("api/v1/wallet/bankCard/bind")
    fun bindBankCard(
        @Query("realName") realName: String,
        @Query("bank") bank: String,
        @Query("subBranch") subBranch: String,
        @Query("account") account: String
    ): Observable<Code>

    /**
     * Takes no arguments and returns the cards as one SingleList of BankCard.
     */
    @Post("api/v1/wallet/bankCard/list")
    fun getBankCardList(): Observable<SingleList<BankCard>>

    /**
     * Sends the card id under bankCardId; the result is a Code.
     */
    @Post("api/v1/wallet/bankCard/remove")
    fun removeCard(@Query("bankCardId") bankCardId: String): Observable<Code>

    /**
     * Same key as removeCard; only a Code comes back, so the new default shows up only when the
     * card list is read again.
     */
    @Post("api/v1/wallet/bankCard/default")
    fun setDefaultCard(@Query("bankCardId") bankCardId: String): Observable<Code>
}
