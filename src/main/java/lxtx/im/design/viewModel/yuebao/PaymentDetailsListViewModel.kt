/*
 * Drives a paged list of Balance records: getPaymentList picks the page number and asks
 * PaymentDetailsRepo for it, and the observer set in init receives each page from the repo's live
 * list, appends it and ends the loading state. Clicking a row opens that record's detail screen.
 */
package lxtx.im.design.viewModel.yuebao

import android.view.View
import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseListViewModel
import app.live.ActionLive
import app.live.Live
import lxtx.im.design.repo.balance.PaymentDetailsRepo
import lxtx.im.design.ui.activity.yuebao.PaymentDetailActivityCreator
import lxtx.im.design.ui.adapter.yuebao.PaymentDetailsListAdapter
import lxtx.im.model.Balance
import vector.AppGlobals
import app.live.onFailure

/***************************************************
 * * des:    收益明细ViewModel
 *
 ****************************************************/
class PaymentDetailsListViewModel : BaseListViewModel<Balance, PaymentDetailsListAdapter>() {
    private val repo = PaymentDetailsRepo()
    val livePaymentDetailsList: Live<List<Balance>> = repo.livePaymentDetailsList
    private var currPage = 1
    val liveNoDataVisible = Live<Int?>()
    var type: Int = 0

    override fun init() {
        super.init()
        livePaymentDetailsList.observe {
            // Only the first page sets the empty view and refreshes the load layout, so currPage
            // must already hold the requested page when its result arrives.
            if (currPage == 1) {
                // 第一页为空时显示无数据视图
                liveNoDataVisible.postValue(if (it.isEmpty()) View.VISIBLE else View.GONE)
                loadLayout().refresh()
            }
            addData(it)
            onLoadFinished()
        }
    }

    override fun onItemClick(v: View?, position: Int) {
        getItem(position)?.let { PaymentDetailActivityCreator.create(it).get(AppGlobals.appContext) }
    }

    /**
     * 获取收益明细列表数据
     */
    fun getPaymentList(type: Int, isRefresh: Boolean, isRetry: Boolean, coinId: String): ActionLive<List<Balance>> {
        this.type = type
        // Example: after pages 1 and 2 currPage is 2; a load-more asks for 3, a retry after that
        // request fails asks for 3 again because currPage was already advanced, and a refresh
        // returns to 1.
        currPage = when {
            isRefresh -> 1
            isRetry -> currPage
            else -> currPage + 1
        }
        return repo.getPaymentDetailsList(type, currPage, AppGlobals.listConfig.pageSize, coinId)
                .onFailure {
                    toast(it)
                }
    }

    fun getDropMenuList(): List<Pair<String, Int>> {
        return repo.getDropMenuList()
    }
}
