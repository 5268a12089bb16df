/*
 * Loads a group's members into a list adapter and tracks whether private chat is allowed in that
 * group. getAllMemberData must run first: it records the group id that receiveGroupMessage matches
 * against and sets the initial flag from the local database.
 */
package lxtx.im.design.viewModel.groupChat

import android.view.View
import app.im.db.Db
import lxtx.im.design.repo.grouprepo.GroupRepo
import lxtx.im.design.ui.adapter.groupChat.MemberInfoAdapter
import lxtx.im.model.ChatMessage
import lxtx.im.model.User
import lxtx.im.model.groupChat.MemberInfo
import lxtx.im.model.message.GroupSystemMessage
import app.live.ActionLive
import app.live.Live
import app.live.action
import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseListViewModel

class GroupMemberModel : BaseListViewModel<MemberInfo, MemberInfoAdapter>() { //群信息model
    private val groupInfoRepo = GroupRepo()   // repository
    private var groupId = ""     //群聊id
    private var canPrivateChat = false //能否私聊
    val liveMembers = groupInfoRepo.liveMembers
    val itemClick = Live<String>()

    fun getAllMemberData(groupId: String): ActionLive<List<MemberInfo>> {
        this.groupId = groupId
        // A null query result counts as false.
        canPrivateChat = Db.query { isGroupMember(groupId) } == true
        val memberAction = groupInfoRepo.allMemberInfo(groupId)
        memberAction.action {
            // Items are appended to whatever the adapter already holds; nothing is cleared first.
            addItems(it)
            notifyDataChanged()
        }.error {
            toast(it)
        }
        return memberAction
    }


    override fun onAdapterViewClick(position: Int, v: View) {
        (getItem(position))?.let {
            // Clicking your own entry emits nothing.
            if (it.account != User.get().account) {
                itemClick.value = it.account
            }
        }
    }

    fun receiveGroupMessage(msgList: List<ChatMessage>) {
        run out@{
            msgList.forEach {
                // Only the first message from this group with action "117" is applied. The
                // labelled return ends the whole scan, so any later matches are ignored.
                if (it.senderId == groupId) {
                    if (it.action == "117") {
                        canPrivateChat = (it as GroupSystemMessage).informationFlag
                        return@out
                    }
                }
            }
        }
    }
}
