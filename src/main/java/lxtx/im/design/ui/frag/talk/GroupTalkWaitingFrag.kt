/*
 * Shows an incoming group voice talk: the inviter's name and avatar, how many members are on the
 * call, and answer and refuse buttons that call the shared talkVM from GroupTalkBaseFrag. The
 * overridden callbacks onCall, onTalkJoin, onTalkAgree and onTalkConnected redraw the page or
 * leave it as the talk changes. The answer button's enabled state does two jobs: it blocks a
 * second tap, and it records that the answer was made on this page, which onTalkAgree checks
 * before switching pages.
 */
package lxtx.im.design.ui.frag.talk

import android.widget.ImageView
import android.widget.TextView
import app.im.db.Db
import com.bumptech.glide.Glide
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lxtx.im.app.R
import lxtx.im.model.groupChat.GroupTalkMember
import lxtx.im.service.TalkService
import vector.ext.bind.bindView

/**
 * The page of a group talk we are invited to: who invites us and who else is called, with the
 * answer and refuse buttons. Answering moves to the talking page.
 */
@Creator
class GroupTalkWaitingFrag : GroupTalkBaseFrag() {

    @Arg(optional = true)
    var isActiveCall: Boolean = false

    @Arg(optional = true)
    var isTalking: Boolean = false

    @Arg(optional = true)
    var localGroupId: String = ""

    @Arg(optional = true)
    var channelId: String = ""

    @Arg(optional = true)
    var isJoin: Boolean = false

    private val ivInviter by bindView<ImageView>(R.id.group_talk_waiting_iv_inviter)
    private val tvInviter by bindView<TextView>(R.id.group_talk_waiting_tv_inviter)
    private val tvMembers by bindView<TextView>(R.id.group_talk_waiting_tv_members)
    private val ivRefuse by bindView<ImageView>(R.id.group_talk_waiting_iv_refuse)
    private val ivAnswer by bindView<ImageView>(R.id.group_talk_waiting_iv_answer)

    override val layoutId: Int
        get() = R.layout.frag_group_talk_waiting

    override fun setViews() {
        super.setViews()
        ivAnswer.setOnClickListener {
            // Disabling comes before the request. It blocks a repeated agreeTalk, and it leaves
            // the mark that onTalkAgree reads.
            ivAnswer.isEnabled = false
            talkVM.agreeTalk()
        }
        ivRefuse.setOnClickListener {
            talkVM.refuseTalk()
            // The refusal text goes to TalkService after the refuse request has been made.
            TalkService.setMsg(getString(R.string.chat_talk_refuse))
        }
    }

    override fun onCall(memberList: List<GroupTalkMember>, initiator: GroupTalkMember?) {
        initiator?.let {
            val contact = Db.use { findContact(it.account) }
            // Name order: a non-empty remark name, else the contact's name, else the raw account
            // when no contact is stored for it.
            tvInviter.text = contact?.remarkName?.ifEmpty { contact.name } ?: it.account
            Glide.with(this).load(it.userAvatarUrl).into(ivInviter)
        }
        // The first member count goes through onTalkJoin, so the first count and every later one
        // use the same format string.
        onTalkJoin(memberList)
    }

    override fun onTalkJoin(memberList: List<GroupTalkMember>) {
        tvMembers.text = getString(R.string.format_talk_members_are_on_voice_call, memberList.size)
    }

    /**
     * Our answer went through: the talk shows on the talking page.
     */
    override fun onTalkAgree() {
        // An agree that reaches this page while the button is still enabled did not come from this
        // page's answer tap, so the page stays.
        if (!ivAnswer.isEnabled) act?.switchToTalkingFrag()
    }

    override fun onTalkConnected() {
        // Unlike onTalkAgree, a connected talk always moves to the talking page.
        act?.switchToTalkingFrag()
    }
}
