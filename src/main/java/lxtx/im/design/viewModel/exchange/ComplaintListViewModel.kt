/*
 * Loads complaint lists from MakeComplaintRepo into the list adapter, refreshing it at most once
 * per half-second. setComplaintData keeps the newest result in data. An emission inside the
 * interval schedules a single delayed refresh, and refreshDelay blocks further timers until that
 * refresh has run. Item clicks update the complaint in the database and publish the item with a
 * title through liveItemClick.
 */
package lxtx.im.design.viewModel.exchange

import android.annotation.SuppressLint
import android.view.View
import eth.rx.toMainThread
import io.reactivex.Observable
import lib.chat.ui.viewModel.BaseListViewModel
import app.live.Live
import lxtx.im.app.R
import app.im.db.Db
import lxtx.im.design.repo.exchange.MakeComplaintRepo
import lxtx.im.design.ui.adapter.exchange.ComplaintListAdapter
import lxtx.im.model.User
import lxtx.im.model.exchange.ComplaintList
import eth.rx.applySchedulers
import vector.util.Res
import java.util.concurrent.TimeUnit

class ComplaintListViewModel : BaseListViewModel<ComplaintList, ComplaintListAdapter>() {

    companion object {

        /**
         * 1000 ms / 2 = 500 ms between adapter refreshes.
         */
        val REFRESH_INTERVAL = TimeUnit.SECONDS.toMillis(1) / 2
    }

    private var data: List<ComplaintList>? = null
    private var refreshTime: Long = 0
    private var refreshDelay = false

    val repo = MakeComplaintRepo()

    val liveItemClick = Live<Pair<ComplaintList, String>>()

    @SuppressLint("CheckResult")
    fun setComplaintData() {
        // If getComplaintListData is null, the safe-call chain stops and nothing is subscribed.
        repo.getComplaintListData?.toObservable()?.applySchedulers()?.subscribe {
            data = it
            val currentTime = System.currentTimeMillis()
            val delayTime = currentTime - refreshTime

            // Example: last refresh at t=1000 and an emission at t=1200 give delayTime 200, which
            // is not above 500, so a timer of 300 ms is scheduled.
            if (delayTime > REFRESH_INTERVAL) {
                update(it)
                refreshTime = currentTime
            } else if (!refreshDelay) {
                // 距上次刷新不足间隔时，延迟到间隔结束再用最新数据刷新
                refreshDelay = true
                Observable.just(1).delay(REFRESH_INTERVAL - delayTime, TimeUnit.MILLISECONDS)
                    .toMainThread().subscribe {
                        // This reads data when the timer fires, so every emission during the wait
                        // collapses into one update with the latest list.
                        update(data)
                        refreshTime = System.currentTimeMillis()
                        refreshDelay = false
                    }
            }
        }
    }

    private fun update(list: List<ComplaintList>?) {
        if (list == null) return
        // The list is replaced as a whole rather than merged.
        clearData()
        addData(list)
        notifyDataChanged()
    }

    override fun onItemClick(v: View?, position: Int) {
        getAdapter().getItem(position)?.apply {
            Db.instance.withDao {
                updateComplaint(senderAccountId, orderId)
                // Both DAO calls run in one withDao block: the complaint is marked by sender and
                // order, then the queried state is saved.
                saveComplaintState(queryComplaintState())
            }
            // The item's name is the title only when the current user is the service account;
            // otherwise the generic customer-service string is used.
            val title = if (User.get().account == serviceAccount) name else Res.getString(R.string.chat_complaint_customer_service)
            liveItemClick.value = this to title
        }
    }

}
