/*
 * Wraps exchange-order network calls. Each method creates an ExchangeApi through NET2, converts
 * the request with toLive and passes it to the execute of its own Live field, so callers watch
 * that field for the outcome. flowableExchangeOrder is the exception: it returns a local Db query
 * for the order with the given counterpart account.
 */
package lxtx.im.design.repo.exchange

import app.net.toLive
import exchange.export.model.ExchangeOrder
import exchange.export.model.Location
import io.reactivex.Flowable
import lib.chat.model.Code
import lib.chat.net.NET2
import app.live.Live
import app.im.ExchangeApi
import app.im.db.Db

class ExchangeRepo {
    val liveBuyerCancelOrder = Live<Code>()
    val liveBuyerConfirmSubmitOrder = Live<Code>()
    /**
     * Unlike the other Live fields, this one carries a whole ExchangeOrder rather than a Code.
     */
    val liveUpdateExchangeOrderRate = Live<ExchangeOrder>()
    val liveUploadMerchantLocation = Live<Code>()
    val liveGetMerchantLocation = Live<Location>()
    val liveBuyerMisOperationPay = Live<Code>()
    val liveSellerConfirmSubmitOrder = Live<Code>()

    /**
     * A new ExchangeApi is created on every call, and this class caches nothing.
     */
    fun updateExchangeOrderRate(orderId: String) = liveUpdateExchangeOrderRate.execute(NET2.create(ExchangeApi::class).updateExchangeOrderRate(orderId).toLive())
    fun buyerCancelOrder(orderId: String) = liveBuyerCancelOrder.execute(NET2.create(ExchangeApi::class).buyerCancelOrder(orderId).toLive())
    fun buyerConfirmSubmitOrder(orderId: String) = liveBuyerConfirmSubmitOrder.execute(NET2.create(ExchangeApi::class).buyerConfirmSubmitOrder(orderId).toLive())

    fun flowableExchangeOrder(oppositeAccount: String): Flowable<ExchangeOrder>? = Db.query { exchangeOrder(oppositeAccount) }

    fun uploadMerchantLocation(longitude: String, latitude: String) = liveUploadMerchantLocation.execute(NET2.create(ExchangeApi::class).uploadMerchantLocation(longitude, latitude).toLive())
    fun getMerchantLocation(orderId: String) = liveGetMerchantLocation.execute(NET2.create(ExchangeApi::class).getMerchantLocation(orderId).toLive())

    fun buyerMisOperationPay(orderId: String) = liveBuyerMisOperationPay.execute(NET2.create(ExchangeApi::class).buyerMisOperationPay(orderId).toLive())
    fun sellerConfirmSubmitOrder(orderId: String) = liveSellerConfirmSubmitOrder.execute(NET2.create(ExchangeApi::class).sellerConfirmSubmitOrder(orderId).toLive())
}
