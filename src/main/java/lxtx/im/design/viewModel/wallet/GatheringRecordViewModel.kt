/*
 * Loads paged collection records from GatheringRepo and groups them by pay date into expandable
 * groups for GatheringRecordAdapter. The search fields set through initConfig are sent with every
 * page request, and currentPage decides whether a load starts over or appends. A time-picker
 * result resets the page to 1, rewrites the filter and raises liveRefresh so the UI can reload.
 * Child taps, time-label taps and the empty state reach the UI through Live fields.
 */
package lxtx.im.design.viewModel.wallet

import android.app.Activity
import android.content.Intent
import android.view.View
import app.live.ActionLive
import app.live.Live
import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseGroupListViewModel
import lxtx.im.app.R
import lxtx.im.design.repo.wallet.GatheringRepo
import app.im.design.ui.adapter.wallet.GatheringRecordAdapter
import lxtx.im.model.wallet.GatheringRecord
import lxtx.im.model.wallet.TransactionDetails
import vector.util.TimeUtil
import app.live.success

class GatheringRecordViewModel : BaseGroupListViewModel<GatheringRecord, TransactionDetails, GatheringRecordAdapter>() {

    companion object {
        const val SEARCH_TYPE_DATE = 1
        const val SEARCH_TYPE_MONTH = 2
        const val REQUEST_SELECT_TIME = 0
    }

    var searchDateStart: String? = null
    var searchDateEnd: String? = null
    var searchMonth: String? = null

    private val repo = GatheringRepo()
    private var currentPage = 1

    private val recordsDelegate = lazy {
        HashMap<String, GatheringRecord>()
    }

    private val records: HashMap<String, GatheringRecord>
        get() = recordsDelegate.value

    var searchType = SEARCH_TYPE_DATE

    fun initConfig(localSearchType: Int, localSearchDateStart: String?, localSearchDateEnd: String?, localSearchMonth: String?) {
        this.searchType = localSearchType
        this.searchDateStart = localSearchDateStart
        this.searchDateEnd = localSearchDateEnd
        this.searchMonth = localSearchMonth
    }

    /**
     * True only in date mode with no start, end or month set, which is the state before any time
     * has been picked.
     */
    fun isDefaultParam(): Boolean {
        return searchType == SEARCH_TYPE_DATE && searchDateStart == null && searchDateEnd == null && searchMonth == null
    }

    val emptyViewStatus = Live<Int>()
    val liveChildItemClick = Live<TransactionDetails>()
    val liveRefresh = Live<Boolean>()
    val liveSelectTime = Live<String>()

    fun getGatheringRecordList(): ActionLive<List<GatheringRecord>> {
        // Page 1 means a fresh search, so the pay-date map and the adapter groups are cleared
        // together; otherwise the old groups would stay and new ones would be added after them.
        if (currentPage == 1) {
            records.clear()
            adapter.clearGroups()
            notifyGroupDataChanged()
        }
        return repo.getGatheringRecordList(searchType, searchDateStart, searchDateEnd, searchMonth, currentPage).success {
            if (currentPage == 1) {
                // The empty view is decided only on the first page; an empty later page just means
                // there is no more data.
                emptyViewStatus.postValue(if (it.isEmpty()) View.VISIBLE else View.GONE)
            }
            // Records sharing a pay date are merged into one group
            for (item in it) {
                var group = records[item.payDate]
                if (group == null) {
                    group = GatheringRecord()
                    group.receiptNumber = item.receiptNumber
                    group.total = item.total
                    group.payDate = item.payDate
                    group.searchDateStart = item.searchDateStart
                    group.searchDateEnd = item.searchDateEnd
                    val payDate = item.payDate
                    if (payDate != null) {
                        records[payDate] = group
                        addGroup(group)
                        // The new group's index is taken as the map size minus one, which holds
                        // only while groups are added here and cleared together with the map; the
                        // third new date gives size 3 and expands group 2.
                        expandGroup(records.size - 1)
                    }
                }
                item.details?.let { children ->
                    group.children.addAll(children)
                }
            }
            // The page advances only on success, so after an error the next call asks for the same
            // page again.
            currentPage++
            notifyGroupDataChanged()
        }.error {
            toast(it)
        }
    }

    override fun onChildClick(v: View?, groupPosition: Int, childPosition: Int): Boolean {
        val children = adapter.getChild(groupPosition, childPosition) ?: return false
        // The child is given type 7 before it is posted to liveChildItemClick.
        children.type = 7
        liveChildItemClick.value = children
        return true
    }

    override fun onAdapterGroupClick(groupPosition: Int, v: View) {
        super.onAdapterGroupClick(groupPosition, v)
        // Only taps on the time label publish the group's pay date; other views get only the base
        // handling.
        if (v.id == R.id.gathering_record_tv_time) {
            liveSelectTime.value = getGroup(groupPosition)?.payDate
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Canceled or failed results leave the current filter unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_SELECT_TIME -> {
                if (data == null) {
                    return
                }
                // Resetting to page 1 makes the next getGatheringRecordList call clear the old
                // groups.
                currentPage = 1
                // A year-month result takes precedence and switches to month search; otherwise the
                // start and end are used, with 23:59:59 appended to the end so the whole last day
                // is included.
                if (!data.getStringExtra("result_key_year_month").isNullOrEmpty()) {
                    initConfig(SEARCH_TYPE_MONTH, null, null, TimeUtil.toYearMonthTimestamp(data.getStringExtra("result_key_year_month")).toString())
                } else {
                    initConfig(SEARCH_TYPE_DATE, TimeUtil.toStartTimestamp(data.getStringExtra("result_key_start_time")).toString(), TimeUtil.toEndTimestamp("${data.getStringExtra("result_key_end_time")} 23:59:59").toString(), null)
                }
                liveRefresh.value = true
            }
        }
    }
}
