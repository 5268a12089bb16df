/*
 * Shows the group behind an invitation code and lets the account join it or enter it. The code
 * comes from the static inviteCode and is copied into linkCode in setViews; without a code the
 * screen closes at once. loadInfo fills liveInfo, which showInfo renders and keeps in info. The
 * join button either opens the chat for existing members or calls join, and liveJoined then stores
 * the group locally and opens its chat. Both the button and the joined callback do nothing while
 * info is still null.
 */
package lxtx.im.design.ui.activity.groupChat

import android.graphics.Color
import android.widget.TextView
import app.im.util.AvatarUtil
import app.im.util.NavBarUtil
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withLoading
import lib.chat.ui.activity.BaseListActivity
import lxtx.im.app.R
import lxtx.im.design.ui.activity.chat.ChatActivityCreator
import lxtx.im.design.viewModel.groupChat.GroupDetailViewModel
import lxtx.im.model.User
import lxtx.im.model.groupChat.GroupInfoModel
import lxtx.im.model.groupChat.GroupInviteInfo
import lxtx.im.service.CommonService
import lxtx.im.service.CommonServiceCreator
import vector.ext.bind.bindView
import vector.ext.ui.onClick
import vector.network.image.NImageView
import vector.util.LayoutManagerFactory
import vector.util.Res
import vector.util.StatusBarUtil

/**
 * A group opened from an invitation link ("joinchat" url). The link's code is handed over in
 * [inviteCode] before the screen starts; the page looks like AddGroupChatInfoActivity and shares
 * its layout.
 */
class GroupDetailActivity : BaseListActivity<GroupDetailViewModel>() {

    private val tvName: TextView by bindView(R.id.item_chat_tv_name)
    private val ivPortrait: NImageView by bindView(R.id.item_chat_iv)
    private val tvTotal: TextView by bindView(R.id.item_chat_group_number_total)
    private val tvGroupTotal: TextView by bindView(R.id.item_chat_tv_group_number)
    private val tvIntroduce: TextView by bindView(R.id.item_chat_tv_group_introduce)
    private val tvJoin: TextView by bindView(R.id.group_tv_join)

    /** The code of the link this screen was opened with. */
    private var linkCode: String = ""

    /**
     * This is the last group shown by showInfo, and it stays null until loadInfo answers.
     */
    private var info: GroupInviteInfo? = null

    override val layoutId: Int
        get() = R.layout.activity_add_group_chat_info

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar2, R.string.group_chat_info)
    }

    override fun setViews() {
        super.setViews()
        // A null code becomes empty, which the check further down treats as having no link.
        linkCode = inviteCode ?: ""
        StatusBarUtil.setStatusBarColor(this, Color.BLACK)
        // The shared layout's list is laid out in SPAN_COUNT (5) columns.
        setLayoutManager(LayoutManagerFactory.liveViewExchange(SPAN_COUNT).create(this))
        viewModel.liveInfo.observe(this) { showInfo(it) }
        viewModel.liveJoined.observe(this) {
            info?.let {
                saveGroup(it)
                openChat(it)
            }
        }
        tvJoin.onClick {
            val current = info ?: return@onClick
            if (current.isGroupMember) openChat(current) else viewModel.join(linkCode).withLoading(this)
        }
        if (linkCode.isEmpty()) {
            finish()
        } else {
            // Loading only starts with a non-empty code, so showInfo never runs for a screen that
            // is closing.
            viewModel.loadInfo(linkCode).withLoading(this)
        }
    }

    private fun showInfo(it: GroupInviteInfo) {
        info = it
        tvName.text = it.name
        tvIntroduce.text = it.groupIntroduce
        tvTotal.text = Res.string2(R.string.group_invite_member).format(it.total.toString())
        tvGroupTotal.text = Res.string2(R.string.share_group_number).format(it.total.toString())
        ivPortrait.placeholder(R.drawable.ic_default_group_head_portrait)
                .url(it.groupIconPath)
                .shaper(AvatarUtil.avatarShaper)
                .show()
        // Only members get the enter-chat label. Non-members keep the label the layout gives, and
        // that label goes with the join request.
        if (it.isGroupMember) {
            tvJoin.text = getString(R.string.group_enter_group_chat)
        }
    }

    /**
     * Stores the joined group locally through CommonService.
     */
    private fun saveGroup(it: GroupInviteInfo) {
        val model = GroupInfoModel()
        model.account = User.get().account
        model.groupId = it.groupId
        model.name = it.name
        model.groupIconPath = it.groupIconPath
        model.yxGroupId = it.yxGroupId
        // This counts the account that has just joined: a group shown with 9 members is stored
        // with 10.
        model.memberCount = it.total + 1
        model.host = "0"
        // The model is handed to the service under SAVE_CREATE_GROUP_INFO, tied to the current
        // account through model.account.
        CommonServiceCreator.create(CommonService.SAVE_CREATE_GROUP_INFO).groupInfo(model).get(this)
    }

    private fun openChat(it: GroupInviteInfo) {
        // Opens the group chat with the member count shown here, then closes this page so going
        // back does not return to it.
        ChatActivityCreator.create(it.name, it.groupId, true, 1)
                .yxGroupId(it.yxGroupId)
                .groupMember(it.total.toString())
                .get(this)
        finish()
    }

    companion object {
        /** Name of the query parameter holding the invitation code in a "joinchat" url. */
        const val code = "code"

        private const val SPAN_COUNT = 5

        /** Invitation code set by the link handler right before it opens this screen. */
        @JvmStatic
        var inviteCode: String? = null
    }
}
