/*
 * Loads pages of the user's orders through ExchangeApi.orderList. The four public loaders differ
 * only in the status they send (1 or 2) and in whether they pass the last date header. All of them
 * go through load, which writes into the single liveOrders that orderLive exposes, so each caller
 * gets back only its own ActionLive.
 */
package exchange.impl.design.repo

import app.net.toLive
import exchange.impl.ExchangeApi
import exchange.impl.model.ExchangeOrderDetail
import lib.chat.model.mapList
import lib.chat.net.NetClients
import app.live.ActionLive
import app.live.Live
import vector.AppGlobals

/**
 * The user's exchange orders, as buyer (identity 1) or merchant (identity 2). Status 1 lists the
 * orders in progress, the other loaders the finished ones. All loads share one Live.
 */
class ExchangeOrderRepo {
    private val liveOrders = Live<List<ExchangeOrderDetail>>()

    fun orderLive(): Live<List<ExchangeOrderDetail>> = liveOrders

    fun loadOrders(identity: Int, current: Int): ActionLive<List<ExchangeOrderDetail>> =
        load(identity, STATUS_ONGOING, current, null)

    /**
     * The AfterTitle variants pass dateTitle, which the merchant list uses to go on from the
     * previous page's last date header; the plain variants send null.
     */
    fun loadOrdersAfterTitle(identity: Int, current: Int, dateTitle: String?): ActionLive<List<ExchangeOrderDetail>> =
        load(identity, STATUS_ONGOING, current, dateTitle)

    fun loadOtherStatusOrders(identity: Int, current: Int): ActionLive<List<ExchangeOrderDetail>> =
        load(identity, STATUS_OTHER, current, null)

    fun loadOtherStatusOrdersAfterTitle(identity: Int, current: Int, dateTitle: String?): ActionLive<List<ExchangeOrderDetail>> =
        load(identity, STATUS_OTHER, current, dateTitle)

    /**
     * The page size is always the app's list size, and the response list is flattened with mapList
     * before it reaches liveOrders.
     */
    private fun load(identity: Int, status: Int, current: Int, dateTitle: String?): ActionLive<List<ExchangeOrderDetail>> {
        return liveOrders.execute(
            NetClients.NET2.create(ExchangeApi::class)
                .orderList(identity, status, current, AppGlobals.listConfig.size, dateTitle)
                .mapList().toLive()
        )
    }

    private companion object {
        const val STATUS_ONGOING = 1
        /**
         * Sent for finished orders; the API treats any status other than 1 as finished, so this
         * one value stands for all of them.
         */
        const val STATUS_OTHER = 2
    }
}
