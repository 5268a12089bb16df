/*
 * Fetches, resets and shares a group's invitation link. Each fetch or reset puts the returned link
 * text in liveGroupLinkString and keeps its code in linkCode, which the reset sends back, so a
 * reset relies on an earlier fetch. Errors are shown as toasts. buildGroupLinkMessage packs the
 * current link with the group's details into a forward message. A successful result for request
 * 1011 sets liveFinish.
 */
package lxtx.im.design.viewModel.groupChat

import android.app.Activity
import android.content.Intent
import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseViewModel
import app.live.Live
import lxtx.im.design.repo.grouprepo.GroupRepo
import lxtx.im.message.ChatMessageFactory
import lxtx.im.model.ForwardMessage
import lxtx.im.model.groupChat.GroupInfoDetail
import app.im.util.MessageUtil

class GroupInvitationLinkViewModel : BaseViewModel() {

    private val repo = GroupRepo()

    /**
     * Stays empty until a fetch or reset succeeds.
     */
    private var linkCode = ""

    // 群邀请链接信息
    val liveGroupInvitationLink = repo.liveGroupInvitationLink

    // 群邀请链接
    val liveGroupLinkString = Live<String>()

    // 群邀请链接消息
    val liveGroupLinkMessage = Live<ForwardMessage>()

    val liveFinish = Live<Boolean>()

    /**
     * 获取群邀请链接信息
     */
    fun getGroupInvitationLink(groupId: String) = repo.getGroupInvitationLink(groupId).observe {
        liveGroupLinkString.value = it.inviteLink
        linkCode = it.code
    }.error {
        toast(it)
    }

    /**
     * 重置群邀请链接
     */
    fun resetGroupInvitationLink() = repo.resetGroupInvitationLink(linkCode).observe {
        liveGroupLinkString.value = it.inviteLink
        linkCode = it.code
    }.error {
        toast(it)
    }

    fun buildGroupLinkMessage(detail: GroupInfoDetail?) {
        // A null detail leaves liveGroupLinkMessage unchanged; if no link is loaded yet, the
        // message carries an empty link.
        if (null != detail) {
            val group = ChatMessageFactory.createGroupLinkMessage(detail.groupId, detail.groupIconPath, detail.name, liveGroupLinkString.value ?: "")
            liveGroupLinkMessage.value = MessageUtil.transformForward(group.asDbMode())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == 1011 && resultCode == Activity.RESULT_OK) {
            liveFinish.value = true
        }
    }

}
