/*
 * Lets the user pick members of a group for a group audio or video talk. It loads the group's
 * members through the view model and shows the chosen members in a horizontal strip above the main
 * list. It closes once the view model emits either a talk channel or an invite result. Whether
 * filterList was passed sets isInviteMore, and that flag decides which view-model call the finish
 * button starts. The member and selection lists live in the view model, and this activity only
 * observes its live data.
 */
package lxtx.im.design.ui.activity.groupChat

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.live.bindEditText
import app.live.bindEnabled
import app.live.bindText
import app.live.bindVisibility
import app.live.observe
import inject.annotation.creator.Creator
import inject.annotation.creator.Arg
import java.util.ArrayList
import lib.chat.ext.withLoading
import lib.chat.ext.withViewState
import lib.chat.ui.activity.BaseListActivity
import lib.chat.ui.view.LinearLayoutDecoration
import lib.chat.view.HorizontalDivider
import lxtx.im.app.R
import lxtx.im.design.ui.activity.talk.GroupTalkActivityCreator
import lxtx.im.design.ui.adapter.groupChat.SelectedGroupTalkMembersAdapter
import lxtx.im.design.ui.dialog.CommonDialog
import lxtx.im.design.viewModel.groupChat.SelectGroupTalkMembersModel
import lxtx.im.service.TalkService
import vector.AppGlobals
import vector.ext.bind.bindView
import vector.ext.ui.onClick
import vector.ext.ui.setMargins
import vector.fit.DensityConverter
import vector.util.DeviceInfo2
import vector.util.Res
import vector.util.StatusBarUtil

//全量查询群成员,选定发送群音视频时使用
@Creator
class SelectGroupTalkMembersActivity : BaseListActivity<SelectGroupTalkMembersModel>() {

    /**
     * Required creator argument; it is passed to every member-loading and finish call below.
     */
    @Arg
    var groupId: String = ""

    /**
     * When supplied, it is passed as the filter to member loading and switches the screen into the
     * invite-more flow.
     */
    @Arg(optional = true)
    var filterList: ArrayList<String>? = null
    private var isInviteMore = false
    private val etSearch by bindView<EditText>(R.id.group_chat_search_et_search) // 搜索栏

    private val ivClear by bindView<ImageView>(R.id.group_chat_search_iv_clear)  //搜索栏右边的清空按钮
    private val rvSelect by bindView<RecyclerView>(R.id.group_chat_rv_asm_selected)
    private lateinit var tvComplete: TextView
    /**
     * Lazy so that the view model exists before the adapter takes its list. The adapter shares
     * viewModel.selectList, so changes show only after the notifyDataSetChanged call in the
     * selectListLive observer.
     */
    private val selectedAdapter by lazy { SelectedGroupTalkMembersAdapter(viewModel.selectList) }

    override val layoutId: Int
        get() = R.layout.activity_select_members

    override fun initNavBar() {
        super.initNavBar()
        navBar2.setBackgroundColor(Res.getColor(R.color.color_1c162e))
        navBar2.left.addText(R.string.chat_message_manage_cancel, R.color.white, DensityConverter.dp(15)) {
            finish()
        }

        navBar2.mid.addText(R.string.game_select_member, R.color.white, DensityConverter.dp(18), bold = true)

        // tvComplete is lateinit and assigned only here, so the bindings in setViews depend on
        // this method running first.
        tvComplete = navBar2.right.addText(R.string.group_finish, R.color.white, DensityConverter.dp(15)) {
            //网络未连接时提示
            if (!DeviceInfo2.isNetworkConnected()){
                // When offline, tapping the finish button only shows this dialog; no view-model
                // request is sent.
                CommonDialog.create(this){
                    setContent(Res.getString2(R.string.group_network_connect_error))
                    addButton(R.string.confirm, colorId = R.color.color_19d5ae){
                        dismiss()
                    }
                }.show()
            } else {
                (if (isInviteMore) viewModel.sendTalk(groupId) else viewModel.inviteAgain(groupId)).withLoading(this)
            }
        }
        tvComplete.background = Res.getDrawable(R.drawable.selector_common_button)
        tvComplete.setPadding(DensityConverter.dp(9), DensityConverter.dp(0), DensityConverter.dp(9), DensityConverter.dp(0))
        tvComplete.setMargins(DensityConverter.dp(9), DensityConverter.dp(10), DensityConverter.dp(10), DensityConverter.dp(8))

        // The button starts disabled; after that, tvCompleteEnabledLive, which is bound in
        // setViews, controls it.
        viewModel.tvCompleteEnabledLive.value = false
    }

    override fun setViews() {
        super.setViews()
        StatusBarUtil.setColor(this, Color.BLACK)
        // Must be set before the finish button is tapped; a non-null filterList makes it true.
        isInviteMore = filterList != null
        viewModel.getAllMemberData(groupId, filterList).withViewState(this)

        tvComplete.bindText(viewModel.etSearchLive)
        tvComplete.bindEnabled(viewModel.tvCompleteEnabledLive)
        etSearch.bindEditText(viewModel.tvCompleteLive)

        ivClear.bindVisibility(viewModel.liveClear)
        ivClear.onClick {
            etSearch.text.clear()
        }

        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        rvSelect.layoutManager = manager
        rvSelect.addItemDecoration(LinearLayoutDecoration.create { })
        rvSelect.adapter = selectedAdapter
        addItemDecoration(HorizontalDivider.create { })

        viewModel.selectListLive.observe {
            selectedAdapter.notifyDataSetChanged()
            // Scrolls to the last index so the newest selected member stays visible; with 3
            // selected, it moves to position 2.
            rvSelect.scrollToPosition(it.size - 1)
        }
        viewModel.liveRequestTalk.observe {
            // Starts the talk screen with the channel id emitted by the view model, using the
            // application context, then closes this picker.
            GroupTalkActivityCreator.create(true, filterList != null, groupId).channelId(it).get(AppGlobals.getAppContext())
            finish()
        }
        viewModel.liveInviteMore.observe {
            // Hands the emitted list back to the caller under INTENT_KEY_LIST with RESULT_OK.
            setResult(Activity.RESULT_OK, Intent().apply { putExtra(INTENT_KEY_LIST, it) })
            finish()
        }
    }

    override fun retry() {
        super.retry()
        // Repeats the initial load with the same group id and filter.
        viewModel.getAllMemberData(this.groupId, filterList).withViewState(this)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Every touch goes through hideKeyboardOnTouch, and its result is returned as the dispatch
        // result.
        return hideKeyboardOnTouch(ev)
    }

    companion object {
        const val INTENT_KEY_LIST = "intent_key_list"
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPause so that TalkService is told when this screen enters and leaves the
        // foreground.
        TalkService.onResume()
    }

    override fun onPause() {
        super.onPause()
        TalkService.onPause()
    }

}
