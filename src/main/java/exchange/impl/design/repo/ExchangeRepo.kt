/*
 * Wraps each exchange endpoint in a call whose result is delivered through a Live field held by
 * the repository. Each method builds a request from its arguments via a fresh ExchangeApi instance
 * from NET2 and converts it with toLive. It then hands the request to the execute method of the
 * Live field tied to that action and returns the ActionLive it gets back. Every method has its own
 * Live field, so observers of one field see only the results of that method's calls.
 */
package exchange.impl.design.repo

import app.net.toLive
import exchange.impl.ExchangeApi
import exchange.impl.model.BasicExchangeInfo
import exchange.impl.model.GoodsDetail
import exchange.impl.model.GoodsListTransaction
import exchange.impl.model.GoodsTransaction
import lib.chat.model.Code
import lib.chat.model.mapList
import lib.chat.net.NET2
import app.live.ActionLive
import app.live.Live
import vector.AppGlobals

class ExchangeRepo {

    /**
     * The five Code-typed fields are kept apart, one per write action, so a screen observing
     * liveClose is not notified by create, modify, publish or unpublish results.
     */
    val liveCreate: Live<Code> = Live()
    val liveModify: Live<Code> = Live()
    val liveClose: Live<Code> = Live()
    val liveUnPublish: Live<Code> = Live()
    val livePublish: Live<Code> = Live()
    val liveBasicInfo: Live<BasicExchangeInfo> = Live()
    val liveGoodsDetail: Live<GoodsDetail> = Live()
    val liveSettlementList: Live<List<GoodsListTransaction>> = Live()
    val liveGoodsTransaction: Live<List<GoodsTransaction>> = Live()//商品结算的交易流水

    /**
     * Arguments are forwarded by position in the same order as declared here, so reordering
     * parameters on either side can silently swap same-typed String values such as the amounts or
     * coin ids.
     */
    fun createExchange(
        targetAmount: String,
        targetCurrency: String,
        sourceAmount: Float,
        sourceCurrency: String,
        minAmount: String,
        maxAmount: Float,
        exchangeRate: String,
        pullOffDay: Int,
        paymentMethod: Int,
        longitude: String,
        latitude: String,
        address: String,
        payPassword: String,
        targetCoinId: String,
        sourceCoinId: String
    ): ActionLive<Code> {
        // NET2.create is called on every request rather than holding an ExchangeApi instance in
        // the repository.
        return liveCreate.execute(
            NET2.create(ExchangeApi::class.java)
                .createExchange(
                    targetAmount,
                    targetCurrency,
                    sourceAmount,
                    sourceCurrency,
                    minAmount,
                    maxAmount,
                    exchangeRate,
                    pullOffDay,
                    paymentMethod,
                    longitude,
                    latitude,
                    address,
                    payPassword,
                    targetCoinId,
                    sourceCoinId
                )
                .toLive()
        )
    }

    /**
     * Only maxAmount is sent alongside goodsId, so no other field of an existing exchange can be
     * changed through this method.
     */
    fun modifyExchange(goodsId: String, maxAmount: Float): ActionLive<Code> {
        return liveModify.execute(
            NET2.create(ExchangeApi::class.java).modifyExchange(goodsId, maxAmount).toLive()
        )
    }

    fun closeExchange(goodsId: String): ActionLive<Code> {
        return liveClose.execute(
            NET2.create(ExchangeApi::class.java).closeExchange(goodsId).toLive()
        )
    }

    fun unPublishExchange(goodsId: String): ActionLive<Code> {
        return liveUnPublish.execute(
            NET2.create(ExchangeApi::class.java).unPublishExchange(goodsId).toLive()
        )
    }

    fun publishExchange(goodsId: String): ActionLive<Code> {
        return livePublish.execute(
            NET2.create(ExchangeApi::class.java).publishExchange(goodsId).toLive()
        )
    }

    fun getBasicInfo(): ActionLive<BasicExchangeInfo> {
        return liveBasicInfo.execute(
            NET2.create(ExchangeApi::class.java).getBasicInfo().toLive()
        )
    }

    /**
     * Both goodsId and settlementId are sent together in one request.
     */
    fun getGoodsDetail(goodsId: String, settlementId: String): ActionLive<GoodsDetail> {
        return liveGoodsDetail.execute(
            NET2.create(ExchangeApi::class.java).getGoodsDetail(goodsId, settlementId).toLive()
        )
    }

    /**
     * current is the page requested, and the page size always comes from AppGlobals.listConfig.
     * mapList is applied before toLive, so observers receive a plain List.
     */
    fun getSettlementList(current: Int): ActionLive<List<GoodsListTransaction>> {
        return liveSettlementList.execute(
            NET2.create(ExchangeApi::class.java)
                .getSettlementList(current, AppGlobals.listConfig.pageSize())
                .mapList()
                .toLive()
        )
    }

    /**
     * status is forwarded unchanged, and paging works the same way as in getSettlementList.
     */
    fun getGoodsTransactionList(
        goodsId: String,
        status: Int,
        current: Int
    ): ActionLive<List<GoodsTransaction>> {
        return liveGoodsTransaction.execute(
            NET2.create(ExchangeApi::class.java)
                .getGoodsTransactionList(goodsId, status, current, AppGlobals.listConfig.pageSize())
                .mapList()
                .toLive()
        )
    }
}
