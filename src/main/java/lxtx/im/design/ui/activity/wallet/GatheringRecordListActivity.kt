/*
 * Shows a paged list of gathering records from GatheringRecordViewModel, with pull-to-refresh,
 * load-more, an empty-state label and a time filter. setViews clears the adapter, wires the
 * listeners, then calls getData for the first page. Refresh, load-more and the view model's
 * liveRefresh all call vm.getGatheringRecordList, and each success sets loadMoreState through
 * shouldLoadMore. liveSelectTime opens the time picker filled from the current search parameters,
 * and liveChildItemClick opens bill details.
 */
package lxtx.im.design.ui.activity.wallet

import android.graphics.Color
import android.widget.TextView
import app.live.bindVisibility
import app.live.observe
import app.live.observeSuccess
import inject.annotation.creator.Creator
import lib.chat.ext.withViewState
import lib.chat.ui.activity.BaseGroupListActivity
import lxtx.im.app.R
import lxtx.im.design.viewModel.wallet.GatheringRecordViewModel
import lxtx.im.model.wallet.GatheringRecord
import vector.AppGlobals
import vector.design.ui.refresh.LoadMore
import vector.util.Res
import vector.util.StatusBarUtil

/**
 * 收款记录列表
 */
@Creator
class GatheringRecordListActivity : BaseGroupListActivity<GatheringRecordViewModel>() {

    override val layoutId: Int
        get() = R.layout.activity_gathering_record_list
    /**
     * Looks the view up on every access; the !! throws if the layout lacks this id.
     */
    private val tvNoData: TextView
        get() = findViewById<TextView>(R.id.gathering_record_tv_no_data)!!
    override val enableLoadMore: Boolean
        get() = true

    override fun initNavBar() {
        navBar.left.setImage(R.drawable.wallet_ic_sending_back) {
            finish()
        }
        navBar.mid.setText(Res.getString(R.string.wallet_gathering_records), R.color.text_222328, bold = true)
        navBar.setBackgroundColor(Res.getColor(R.color.white))
        StatusBarUtil.setColor(this, Color.BLACK)
    }

    override fun setViews() {
        super.setViews()
        vm.adapter.removeAll()
        // Scrolling to the end of the list loads the next page
        setOnLoadMoreListener { vm.getGatheringRecordList().observeSuccess { loadMoreState = if (shouldLoadMore(it)) LoadMore.State.CONTINUE else LoadMore.State.END } }
        onLoadMoreClick { loadMoreState = LoadMore.State.END }
        tvNoData.bindVisibility(vm.emptyViewStatus)

        getData()
        setOnSwipeRefreshListener {
            vm.getGatheringRecordList().observeSuccess { loadMoreState = if (shouldLoadMore(it)) LoadMore.State.CONTINUE else LoadMore.State.END }
        }
        // Fills the picker from the current filter: default parameters pass nothing, searchType 1
        // passes the start and end dates, any other case passes the selected month.
        vm.liveSelectTime.observe {
            when {
                vm.isDefaultParam() -> { // 默认参数
                    SelectGatheringTimeActivityCreator.create().get(asContext(), 0)
                }
                vm.searchType == 1 -> { // 自定义时间
                    SelectGatheringTimeActivityCreator.create()
                        .starTime(vm.searchDateStart)
                        .endTime(vm.searchDateEnd)
                        .get(asContext(), 0)
                }
                else -> { // 默认时间
                    SelectGatheringTimeActivityCreator.create()
                        .yearMonth(vm.searchMonth)
                        .get(asContext(), 0)
                }
            }
        }
        vm.liveChildItemClick.observe {
            BillDetailsActivityCreator.create(it).get(asContext())
        }
        vm.liveRefresh.observe {
            getData()
        }
    }

    fun getData() {
        // Only this path uses withViewState, so the first load and retries show this activity's
        // view state, while refresh and load-more do not.
        vm.getGatheringRecordList().withViewState(this).observeSuccess { loadMoreState = if (shouldLoadMore(it)) LoadMore.State.CONTINUE else LoadMore.State.END }
    }

    /**
     * With pageSize 20 in default mode, 20 records give CONTINUE and 15 give END. With a custom
     * time, only the first record's details are counted, and null details count as 0.
     */
    private fun shouldLoadMore(dataList: List<GatheringRecord>): Boolean {
        if (dataList.isEmpty()) { // 没有数据不需要加载更多
            return false
        }
        if (vm.isDefaultParam()) { // 默认时间时, 根据返回数量确实是否有下一页
            if (dataList.size != AppGlobals.listConfig.pageSize) {
                return false
            }
        } else {// 自定义时间时 根据每月的详情返回数量 确认是否有下一页
            val details = dataList[0].details
            if ((details?.size ?: 0) != AppGlobals.listConfig.pageSize) {
                return false
            }
        }
        return true
    }

    /**
     * Retrying repeats the first-load request.
     */
    override fun retry() = getData()

}
