/*
 * Drives a group-manager list screen: the repository's manager list feeds the adapter, and a
 * boolean delete-mode state sets the top-right text, the footer visibility and the adapter's
 * delete buttons. init must run first, so that its observers exist before delete mode is set to
 * false. Row clicks only publish the member to liveDelete, while removeManager performs the server
 * deletion and updates the list.
 */
package lxtx.im.design.viewModel.groupChat

import android.app.Activity
import android.content.Intent
import android.view.View
import lxtx.im.app.R
import lxtx.im.design.repo.grouprepo.GroupManagerRepo
import lxtx.im.design.ui.adapter.groupChat.GroupManagerAdapter
import lxtx.im.model.groupChat.MemberInfo
import app.live.ActionLive
import app.live.Live
import app.live.action
import lib.chat.Bus
import lib.chat.ext.toast
import lib.chat.model.Code
import lib.chat.ui.viewModel.BaseListViewModel
import rx.bus.RxBus
import vector.util.Res

class GroupManagerViewModel : BaseListViewModel<MemberInfo, GroupManagerAdapter>() {
    private val repo = GroupManagerRepo()
    val liveManagers: Live<List<MemberInfo>> = repo.getGroupManagerList()
    val liveDeleteManager: Live<Code> = repo.getDeleteGameManager() //是否删除成功
    val liveNavBarRightText = Live<String>() //右上角文字
    val liveDelete = Live<MemberInfo>() //待删除管理员
    val liveRefresh = Live<Boolean>()  //返回刷新
    val liveFooterView = Live<Int>() //设置添加管理员
    private val liveNavBarRightSelect = Live<Boolean>() //右上角状态

    override fun init() {
        super.init()
        // Each emission replaces the whole adapter contents rather than merging into them, then
        // sends 142 on the bus.
        liveManagers.observe {
            clearItems()
            addItems(it)
            notifyDataChanged() //刷新adapter
            Bus.bus.send(142)
        }

        liveNavBarRightSelect.observe {
            if (it == true) {
                liveNavBarRightText.value = Res.getString(R.string.finish)
                liveFooterView.value = View.GONE
            } else {
                liveNavBarRightText.value = Res.getString(R.string.group_delete_editor)
                liveFooterView.value = View.VISIBLE
            }
        }
        // This is set after the observer is registered, so the initial text and footer values are
        // pushed out.
        liveNavBarRightSelect.value = false
    }

    override fun onAdapterViewClick(position: Int, v: View) {
        (getItem(position))?.let {
            liveDelete.value = it
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            // Only request code 100 with RESULT_OK triggers a refresh; every other result is
            // ignored.
            if (requestCode == 100) {
                liveRefresh.value = true
            }
        }
    }

    fun completeDelete(complete: Boolean? = null) {
        // With no managers, delete mode cannot be entered or toggled; it can only be left explicitly.
        if (adapter().isEmpty() && complete != false) return
        // With complete null the current state is inverted, so false becomes true. A null current
        // state also yields null, which the == true checks below treat as off.
        val isSelect = complete ?: liveNavBarRightSelect.value?.let {
            !it
        }
        adapter().showDeleteButton(isSelect == true)
        liveNavBarRightSelect.value = isSelect == true
    }

    fun managerList(groupId: String): ActionLive<List<MemberInfo>> {
        return repo.fetchGroupManagers(groupId).error {
            toast(it)
        }
    }

    fun removeManager(groupId: String, ownerId: String, groupMember: MemberInfo): ActionLive<Code> {
        return repo.deleteManagers(groupId, ownerId, listOf(groupMember.account)).action(success = {
            removeItem(groupMember)
            if (adapter().isEmpty()) {
                // Passing false gets past the empty-list guard, so delete mode is left once the
                // last manager is removed.
                completeDelete(false)
            }
            notifyDataChanged()  //刷新adapter
            Bus.bus.send(142)
        }).error {
            toast(it)
        }
    }

}
