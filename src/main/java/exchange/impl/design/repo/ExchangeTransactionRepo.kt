/*
 * Wraps the merchant's offer endpoints: a paged goods list and three actions keyed by goodsId.
 * Each call feeds its own Live, so results of close, publish and unpublish reach separate
 * observers. Each method also returns the ActionLive from execute so that the caller can follow
 * the request.
 */
package exchange.impl.design.repo

import app.net.toLive
import exchange.impl.ExchangeApi
import exchange.impl.model.ExchangeOrderDetail
import lib.chat.model.Code
import lib.chat.model.mapList
import lib.chat.net.NetClients
import app.live.ActionLive
import app.live.Live
import vector.AppGlobals

/**
 * The merchant's goods (offers) and the close, re-list (obtained) and take-down (shelf) actions.
 */
class ExchangeTransactionRepo {
    val liveUserOrderList = Live<List<ExchangeOrderDetail>>()
    val liveClose = Live<Code>()
    val liveObtained = Live<Code>()
    val liveShelf = Live<Code>()

    /**
     * A getter, so every access creates a new ExchangeApi from NET2 instead of keeping one per
     * repo.
     */
    private val api get() = NetClients.NET2.create(ExchangeApi::class)

    /**
     * current is the page to fetch; size defaults to the app's list page size.
     */
    fun getUserOrderList(current: Int, size: Int = AppGlobals.listConfig.size): ActionLive<List<ExchangeOrderDetail>> {
        return liveUserOrderList.execute(api.goodsList(current, size).mapList().toLive())
    }

    fun close(goodsId: String): ActionLive<Code> {
        return liveClose.execute(api.closeExchange(goodsId).toLive())
    }

    /** 上架 (the list shows the published dialog after it) */
    fun obtained(goodsId: String): ActionLive<Code> {
        return liveObtained.execute(api.publishExchange(goodsId).toLive())
    }

    /** 下架 (what the list's take-off dialog confirms) */
    fun shelf(goodsId: String): ActionLive<Code> {
        return liveShelf.execute(api.unPublishExchange(goodsId).toLive())
    }
}
