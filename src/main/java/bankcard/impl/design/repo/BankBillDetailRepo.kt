/*
 * Loads the card's bill one page per call and publishes each request's list through the shared
 * liveBillDetailList.
 */
package bankcard.impl.design.repo

import bankcard.impl.locator.NET_BACK_CARD
import bankcard.impl.model.BillDetailItem
import lib.chat.model.mapList
import app.live.ActionLive
import app.live.Live
import app.net.toLive

/**
 * desc: 银行卡账单
 */
class BankBillDetailRepo {
    /**
     * Shared by all page loads; getLiveBillDetailList hands out this same instance.
     */
    private val liveBillDetailList = Live<List<BillDetailItem>>()

    fun getLiveBillDetailList(): Live<List<BillDetailItem>> = liveBillDetailList

    /**
     * One page of the bill, filtered by type and month; the page lands in liveBillDetailList too.
     */
    fun loadMoreBillDetail(type: String, lastTime: Long, searchMonth: Long?, page: Int): ActionLive<List<BillDetailItem>> =
        liveBillDetailList.execute(NET_BACK_CARD.billDetail(type, lastTime, searchMonth, page).mapList().toLive())
}
