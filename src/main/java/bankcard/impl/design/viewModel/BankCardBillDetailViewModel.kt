/*
 * Pages through bill detail records for a type and optional month into the list adapter.
 * currentPage starts at 1 and rises by one after each successful load. Each request also sends the
 * time of the last loaded item as a cursor. Callers call resetPage before reloading from the
 * start, and failures are shown as a toast.
 */
package bankcard.impl.design.viewModel

import android.view.View
import bankcard.impl.design.repo.BankBillDetailRepo
import bankcard.impl.design.ui.adapter.BankCardBillDetailAdapter
import bankcard.impl.model.BillDetailItem
import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseListViewModel
import app.live.ActionLive
import app.live.Live
import app.live.onError
import app.live.onSuccess

class BankCardBillDetailViewModel : BaseListViewModel<BillDetailItem, BankCardBillDetailAdapter>() {

    private val repo = BankBillDetailRepo()
    var currentPage = 1
    val liveBillDetailList = repo.getLiveBillDetailList()
    val emptyViewStatus = Live<Int>()

    fun getList(type: String, searchMonth: Long?): ActionLive<List<BillDetailItem>> {
        // Page 1 starts a fresh list, so the adapter is emptied before the cursor below is read.
        if (currentPage == 1) {
            listAdapter().removeAll()
        }
        val tem = (listAdapter() as BankCardBillDetailAdapter).data()
        // time of the last loaded item is the paging cursor
        val lastTime =
            if (tem != null && tem.isNotEmpty()) tem.last().time.toLong() else 0L
        // currentPage advances only on success, so a failed request retries the same page on the
        // next call. The empty view is shown whenever the returned page has no items, even if
        // earlier pages loaded.
        return repo.loadMoreBillDetail(type, lastTime, searchMonth, currentPage).onSuccess {
            emptyViewStatus.postValue(if (it.isEmpty()) View.VISIBLE else View.GONE)
            (listAdapter() as BankCardBillDetailAdapter).setData(it)
            currentPage += 1
            invalidate()
        }.onError {
            toast(it)
        }
    }

    /**
     * Must be called before getList to reload from the first page; otherwise the next call keeps
     * appending.
     */
    fun resetPage() {
        currentPage = 1
    }

    fun test() {
        val list = arrayListOf<BillDetailItem>()
        (1..10).forEach {
            val k = BillDetailItem()
            k.type = "${it % 2}"
            k.title = "充值"
            k.time = 1620230400000L
            k.status = "100"
            k.orderNo = "10001"
            k.amount = "1500.80"
            k.balance = "1468.80"
            k.currency = "USD"
            list.add(k)
        }
        (listAdapter() as BankCardBillDetailAdapter).setData(list)
        invalidate()
    }

}
