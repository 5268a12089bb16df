/*
 * Backs a screen that lists a group's game managers and switches the group between all-member and
 * specified-member game modes. Repository requests fill the inherited list, then notify the
 * adapter, while Live fields carry label text and View visibility codes for the screen to observe.
 * Delete mode goes through completeDelete, which sets the adapter's delete-button flag and
 * liveDelete. The observer registered in init turns liveDelete into the delete label and edit-view
 * visibility, so init must run before liveDelete changes.
 */
package lxtx.im.design.viewModel.game

import android.app.Activity
import android.content.Intent
import android.view.View
import lib.chat.ext.toast
import lib.chat.model.Code
import lib.chat.ui.viewModel.BaseListViewModel
import app.live.ActionLive
import app.live.Live
import lxtx.im.app.R
import lxtx.im.design.repo.grouprepo.GroupManagerRepo
import lxtx.im.design.ui.adapter.groupChat.GroupManagerAdapter
import lxtx.im.model.game.GameManager
import lxtx.im.model.groupChat.MemberInfo
import vector.util.Res
import app.live.success

class GameManagerViewModel : BaseListViewModel<MemberInfo, GroupManagerAdapter>() {
    private val repo = GroupManagerRepo()

    /**
     * 获取游戏管理员
     */
    val gameManagerList: Live<GameManager> = repo.getGameManagerList()

    /**
     * 删除游戏管理员
     */
    val deleteGameManager: Live<Code> = repo.getDeleteManager()

    /**
     * 邀请游戏管理员
     */
    val inviteLive: Live<Code> = repo.getInvite()

    /**
     * 删除按钮文字
     */
    val liveDeleteText = Live<String>()

    /**
     * 显示隐藏加号按钮
     */
    val liveAddView = Live<Int>()

    /**
     * 删除的开关
     */
    val liveDelete = Live<Boolean>()

    /**
     * 加载删除的群经理
     */
    val liveDeleteManager = Live<MemberInfo>()

    /**
     * 添加管理员返回后刷新
     */
    val liveRefresh = Live<Boolean>()

    /**
     * 显示全员游戏和指定游戏的标题
     */
    val liveInvite = Live<String>()

    /**
     * 显示隐藏编辑按钮
     */
    val liveDeleteView = Live<Int>()

    override fun init() {
        super.init()
        // While delete mode is on, the label reads finish and the edit view is hidden; turning it
        // off restores the edit label and shows the view.
        liveDelete.observe {
            if (it) {
                liveDeleteText.setValue(Res.getString2(R.string.finish))
                liveDeleteView.setValue(View.GONE)
            } else {
                liveDeleteText.setValue(Res.getString2(R.string.group_delete_editor))
                liveDeleteView.setValue(View.VISIBLE)
            }
        }
    }

    /**
     * 获取群游戏管理员
     */
    fun getManagerList(groupId: String): ActionLive<GameManager> {
        return repo.fetchGameManager(groupId).success {
            // Clearing first makes a repeated fetch replace the items rather than append them. In
            // all-member mode no initiators are loaded, so the list stays empty and the add button
            // is hidden.
            clearData()
            if (it.isAll) {
                liveInvite.setValue(Res.getString2(R.string.group_game_all_member))
                liveAddView.setValue(View.GONE)
            } else {
                liveInvite.setValue(Res.getString2(R.string.group_game_specified_member))
                liveAddView.setValue(View.VISIBLE)
                updateList(it.initiatorList)
            }
            notifyDataChanged()
        }.error {
            toast(it)
        }
    }

    /**
     * 点击删除群管理
     */
    override fun onAdapterViewClick(position: Int, v: View) {
        super.onAdapterViewClick(position, v)
        // getItem can return null for a stale position; only a found member is posted, so
        // observers never receive null.
        val info = getItem(position)
        if (info != null) liveDeleteManager.setValue(info)
    }

    /**
     * 开启显示删除按钮或者邀请按钮
     */
    fun completeDelete(complete: Boolean) {
        adapter.setShowDeleteButton(complete)
        liveDelete.setValue(complete)
    }

    /**
     *   删除群管理员
     */
    fun deleteManages(groupId: String, groupMember: MemberInfo): ActionLive<Code> {
        // Sends a one-account list. On success the member is removed locally without a refetch,
        // and delete mode is left if it was on.
        return repo.deleteGameManagers(groupId, listOf(groupMember.account)).success {
            removeItem(groupMember)
            notifyDataChanged()
            if (adapter.showDeleteButton) completeDelete(false)
        }.error { toast(it) }
    }

    /**
     * 添加管理员返回界面
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 100 with RESULT_OK triggers a refresh; cancelled or other results are
        // ignored.
        if (Activity.RESULT_OK == resultCode && 100 == requestCode) liveRefresh.setValue(true)
    }

    /**
     * 显示全员游戏和指定游戏的网络请求，和数据更新
     */
    fun setInvite(isAll: Boolean, groupId: String): ActionLive<Code> {
        return repo.setInvite(isAll, groupId, null).success {
            if (isAll) {
                liveInvite.setValue(Res.getString2(R.string.group_game_all_member))
                // Setting liveDelete to true and then calling completeDelete(false) makes
                // observers see delete mode on, then off. The screen ends with the edit label and
                // a visible edit view.
                liveDelete.setValue(true)
                liveAddView.setValue(View.GONE)
                completeDelete(false)
            } else {
                liveInvite.setValue(Res.getString2(R.string.group_game_specified_member))
                liveAddView.setValue(View.VISIBLE)
            }
        }.error {
            toast(it)
        }
    }

    /**
     * 刷新群游戏管理员列表
     */
    fun getInviteList(groupId: String): ActionLive<GameManager> {
        // Unlike getManagerList, this reloads only the list and leaves the mode title and
        // add-button visibility unchanged.
        return repo.fetchGameManager(groupId).success {
            clearData()
            updateList(it.initiatorList)
            notifyDataChanged()
        }.error { toast(it) }
    }
}
