/*
 * Declares the exchange endpoints as POST calls that return an Observable, with every argument
 * sent as a query parameter under the name given in @Query. The repos build an instance with
 * NetClients.NET2.create(ExchangeApi::class) and wrap the Observable for their screens. Paged
 * endpoints take current and size and answer with a SingleList, which the repos flatten with
 * mapList. Write actions such as applying, creating, modifying, closing, publishing and
 * unpublishing answer only with a Code, so callers learn nothing more than the outcome.
 */
package exchange.impl

import eth.annotation.method.type.Post
import eth.annotation.param.Query
import exchange.export.model.ExchangeHomeInfo
import exchange.export.model.ExchangeOrder
import exchange.impl.model.BasicExchangeInfo
import exchange.impl.model.DepositInfo
import exchange.impl.model.ExchangeMerchantInfo
import exchange.impl.model.ExchangeOrderDetail
import exchange.impl.model.GoodsDetail
import exchange.impl.model.GoodsListTransaction
import exchange.impl.model.GoodsTransaction
import io.reactivex.Observable
import lib.chat.model.Code
import lib.chat.model.SingleList

/**
 * Offline exchange with nearby merchants; every path starts with BASE_URL of ApiConfig.kt
 * (api/v1/offsite/). Paged lists take current and size.
 */
interface ExchangeApi {

    /**
     * 首页: 可兑换的币种
     */
    @Post("api/v1/offsite/home")
    fun canExchangeList(): Observable<ExchangeHomeInfo>

    /**
     * 附近可兑换的商家
     */
    @Post("api/v1/offsite/merchant/list")
    fun queryExchangeMerchantList(
        @Query("longitude") longitude: String,
        @Query("latitude") latitude: String,
        @Query("exchangeAmount") exchangeAmount: String,
        @Query("exchangeCurrency") exchangeCurrency: String,
        @Query("current") current: Int,
        @Query("size") size: Int
    ): Observable<SingleList<ExchangeMerchantInfo>>

    /**
     * 买家下单
     */
    @Post("api/v1/offsite/order/place")
    fun buyerPlaceOrder(
        @Query("goodsId") goodsId: String,
        @Query("exchangeAmount") exchangeAmount: String,
        @Query("payAmount") payAmount: String,
        @Query("distance") distance: String
    ): Observable<ExchangeOrder>

    /**
     * Detail of one order from the buyer's path; merchantOrderDetail below returns the same
     * ExchangeOrderDetail type from the merchant path, so a caller picks the endpoint by its own
     * role in the order.
     */
    @Post("api/v1/offsite/order/buyer/detail")
    fun buyerOrderDetail(@Query("orderId") orderId: String): Observable<ExchangeOrderDetail>

    /**
     * Same order id and result type as buyerOrderDetail, asked for from the merchant's side.
     */
    @Post("api/v1/offsite/order/merchant/detail")
    fun merchantOrderDetail(@Query("orderId") orderId: String): Observable<ExchangeOrderDetail>

    /**
     * 商家保证金信息
     */
    @Post("api/v1/offsite/deposit")
    fun deposit(): Observable<DepositInfo>

    /**
     * 缴纳保证金申请成为商家
     */
    @Post("api/v1/offsite/deposit/apply")
    fun apply(
        @Query("depositId") depositId: String?,
        @Query("payPassword") pwd: String,
        @Query("code") code: String?
    ): Observable<Code>

    /**
     * 商家发布兑换商品
     */
    @Post("api/v1/offsite/goods/create")
    fun createExchange(
        @Query("targetAmount") targetAmount: String,
        @Query("targetCurrency") targetCurrency: String,
        @Query("sourceAmount") sourceAmount: Float,
        @Query("sourceCurrency") sourceCurrency: String,
        @Query("minAmount") minAmount: String,
        @Query("maxAmount") maxAmount: Float,
        @Query("exchangeRate") exchangeRate: String,
        @Query("pullOffDay") pullOffDay: Int,
        @Query("paymentMethod") paymentMethod: Int,
        @Query("longitude") longitude: String,
        @Query("latitude") latitude: String,
        @Query("address") address: String,
        @Query("payPassword") payPassword: String,
        @Query("targetCoinId") targetCoinId: String,
        @Query("sourceCoinId") sourceCoinId: String
    ): Observable<Code>

    /**
     * Changes only the upper limit of an existing offer; maxAmount is a Float here as in
     * createExchange, while minAmount there is a String.
     */
    @Post("api/v1/offsite/goods/modify")
    fun modifyExchange(@Query("goodsId") goodsId: String, @Query("maxAmount") maxAmount: Float): Observable<Code>

    /**
     * Closes an offer for good; ExchangeTransactionRepo.close calls it.
     */
    @Post("api/v1/offsite/goods/close")
    fun closeExchange(@Query("goodsId") goodsId: String): Observable<Code>

    /**
     * Takes an offer off the list without closing it; publishExchange below puts it back, and
     * ExchangeTransactionRepo calls the pair shelf and obtained.
     */
    @Post("api/v1/offsite/goods/unpublish")
    fun unPublishExchange(@Query("goodsId") goodsId: String): Observable<Code>

    /**
     * Puts an unpublished offer back on the list by its goodsId.
     */
    @Post("api/v1/offsite/goods/publish")
    fun publishExchange(@Query("goodsId") goodsId: String): Observable<Code>

    /**
     * 商家兑换基础信息
     */
    @Post("api/v1/offsite/goods/basic")
    fun getBasicInfo(): Observable<BasicExchangeInfo>

    /**
     * Detail of one offer, looked up by both the goods id and the settlement id it belongs to.
     */
    @Post("api/v1/offsite/goods/detail")
    fun getGoodsDetail(@Query("goodsId") goodsId: String, @Query("settlementId") settlementId: String): Observable<GoodsDetail>

    /**
     * 结算列表
     */
    @Post("api/v1/offsite/settlement/list")
    fun getSettlementList(@Query("current") current: Int, @Query("size") size: Int): Observable<SingleList<GoodsListTransaction>>

    /**
     * 商品结算的交易流水
     */
    @Post("api/v1/offsite/goods/transaction/list")
    fun getGoodsTransactionList(
        @Query("goodsId") goodsId: String,
        @Query("status") status: Int,
        @Query("current") current: Int,
        @Query("size") size: Int
    ): Observable<SingleList<GoodsTransaction>>

    /**
     * 我的订单: identity 1 buyer, 2 merchant; status 1 in progress, other values finished.
     * dateTitle is the last date header of the previous page (merchant list only).
     */
    @Post("api/v1/offsite/order/list")
    fun orderList(
        @Query("identity") identity: Int,
        @Query("status") status: Int,
        @Query("current") current: Int,
        @Query("size") size: Int,
        @Query("dateTitle") dateTitle: String?
    ): Observable<SingleList<ExchangeOrderDetail>>

    /**
     * 商家的商品(挂单)列表
     */
    @Post("api/v1/offsite/goods/list")
    fun goodsList(@Query("current") current: Int, @Query("size") size: Int): Observable<SingleList<ExchangeOrderDetail>>

    /**
     * 按名称搜索附近商家
     */
    @Post("api/v1/offsite/merchant/search")
    fun searchMerchant(
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
        @Query("merchantName") merchantName: String?,
        @Query("current") current: Int,
        @Query("size") size: Int
    ): Observable<SingleList<ExchangeMerchantInfo>>
}
