/*
 * Every call is a POST returning an RxJava Observable. The order actions answer with a Code,
 * except the rate update, which returns the refreshed ExchangeOrder. The location calls pair up:
 * the merchant reports longitude and latitude as strings, and getMerchantLocation reads the
 * merchant of an order back as a Location. Complaints carry the phone code and number, image
 * strings and both parties' names; makeComplaint names the defendant account, while
 * updateComplaint edits by complaint id.
 */
package app.im

import eth.annotation.method.type.Post
import eth.annotation.param.Query
import exchange.export.model.ExchangeOrder
import exchange.export.model.Location
import io.reactivex.Observable
import lib.chat.model.Code

/**
 * Order-chat and complaint calls of the offline exchange, under api/v1/offsite/ like
 * exchange.impl.ExchangeApi. Each order action takes only the order id.
 */
interface ExchangeApi {

    /**
     * 按最新汇率更新订单
     */
    @Post("api/v1/offsite/order/rate/update")
    fun updateExchangeOrderRate(@Query("orderId") orderId: String): Observable<ExchangeOrder>

    /**
     * 买家取消订单
     */
    @Post("api/v1/offsite/order/buyer/cancel")
    fun buyerCancelOrder(@Query("orderId") orderId: String): Observable<Code>

    /**
     * 买家确认已付款
     */
    @Post("api/v1/offsite/order/buyer/confirm")
    fun buyerConfirmSubmitOrder(@Query("orderId") orderId: String): Observable<Code>

    /**
     * 买家误操作付款
     */
    @Post("api/v1/offsite/order/buyer/misOperation")
    fun buyerMisOperationPay(@Query("orderId") orderId: String): Observable<Code>

    /**
     * 商家确认收款
     */
    @Post("api/v1/offsite/order/seller/confirm")
    fun sellerConfirmSubmitOrder(@Query("orderId") orderId: String): Observable<Code>

    /**
     * 商家上报位置
     */
    @Post("api/v1/offsite/merchant/location/upload")
    fun uploadMerchantLocation(@Query("longitude") longitude: String, @Query("latitude") latitude: String): Observable<Code>

    /**
     * 订单商家的位置
     */
    @Post("api/v1/offsite/merchant/location")
    fun getMerchantLocation(@Query("orderId") orderId: String): Observable<Location>

    /**
     * 投诉; complainantName 为当前用户名
     */
    @Post("api/v1/offsite/complaint/create")
    fun makeComplaint(
        @Query("orderId") orderId: String,
        @Query("defendant") defendant: String,
        @Query("images") images: List<String>,
        @Query("content") content: String,
        @Query("phoneCode") phoneCode: String,
        @Query("phone") phone: String,
        @Query("defendantName") defendantName: String,
        @Query("complainantName") complainantName: String
    ): Observable<Code>

    /**
     * Unlike makeComplaint it takes no orderId or defendant account, so neither can be changed
     * here. Every other field is non-null and is sent again, the images as a list.
     */
    @Post("api/v1/offsite/complaint/update")
    fun updateComplaint(
        @Query("complaintId") complaintId: String,
        @Query("images") images: List<String>,
        @Query("content") content: String,
        @Query("phoneCode") phoneCode: String,
        @Query("phone") phone: String,
        @Query("defendantName") defendantName: String,
        @Query("complainantName") complainantName: String
    ): Observable<Code>
}
