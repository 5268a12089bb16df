/*
 * Drives a group management screen: initData turns the caller's identity code into visibility
 * values for four option rows, and the two setters send private-chat and mute changes through
 * GroupRepo. Each setter returns the repository's ActionLive with a success step that updates
 * local state and an error step that shows a toast.
 */
package lxtx.im.design.viewModel.groupChat

import android.view.View
import lib.chat.ext.toast
import lib.chat.model.Code
import lib.chat.ui.viewModel.BaseViewModel
import app.live.ActionLive
import app.live.Live
import lxtx.im.groupcall.GroupManager
import app.im.db.Db
import lxtx.im.design.repo.grouprepo.GroupRepo
import app.im.util.GlobalConfigUtil
import app.live.onError
import app.live.onSuccess

class GroupManagementViewModel : BaseViewModel() {
    private val repo = GroupRepo()
    val liveMemberPrivateChat: Live<Code> = repo.liveMemberPrivateChat
    val liveShutUp: Live<Code> = repo.liveShutUp
    var liveChangeHostVisible = Live<Int>()
    var livePrivateChatVisible = Live<Int>()
    var liveShutVisible = Live<Int>()
    var liveGameManageVisible = Live<Int>()
    /**
     * Identity "1" shows every row, and game management also needs games not to be limited; "2"
     * shows only private chat; any other value hides all four.
     */
    fun initData(identity: String) {
        if (identity == "1") {
            liveChangeHostVisible.value = View.VISIBLE
            liveShutVisible.value = View.VISIBLE
        } else {
            liveShutVisible.value = View.GONE
            liveChangeHostVisible.value = View.GONE
        }
        if (identity == "2" || identity == "1") {
            livePrivateChatVisible.value = View.VISIBLE
        } else {
            livePrivateChatVisible.value = View.GONE
        }
        if (!GlobalConfigUtil.isGameInLimited()) {
            if (identity == "1") {
                liveGameManageVisible.value = View.VISIBLE
            } else {
                liveGameManageVisible.value = View.GONE
            }
        } else liveGameManageVisible.value = View.GONE
    }

    fun setGroupMemberPrivateChat(groupId: String, flag: Boolean): ActionLive<Code> {
        return repo.groupMemberPrivateChat(groupId, flag).onSuccess {
            Db.withDao {
                // Stores the negation of flag in the local group record once the repository call
                // succeeds.
                updateGroupPrivateChat(groupId, !flag)
            }
        }.onError {
            toast(it)
        }
    }

    fun setShutUp(groupId: String, mute: Boolean): ActionLive<Code> {
        return repo.getGroupShutUpData(groupId, mute).onSuccess {
            // Keeps the shared GroupManager mute state matching the value just sent through the
            // repository.
            GroupManager.getInstance().updateMute(groupId, mute)
        }.onError {
            toast(it)
        }
    }
}
