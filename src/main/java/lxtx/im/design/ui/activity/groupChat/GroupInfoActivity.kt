/*
 * Builds a group's settings page as a list of member tiles with a footer of rows, all driven by
 * GroupInfoViewModel. setViews adds the footer, labels its rows and wires observers, clicks and
 * bus events, then loads the local settings and the group details. The account's identity from
 * liveIdentity decides which rows show and whether leaving dissolves the group. liveDetail
 * supplies the name, avatar and member list that several rows pass on. Screens that change the
 * group are opened for REQUEST_REFRESH, and a RESULT_OK from them reloads the details.
 */
package lxtx.im.design.ui.activity.groupChat

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import app.im.util.NavBarUtil
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.Bus
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withViewState
import lib.chat.ui.activity.BaseListActivity
import lxtx.im.app.R
import lxtx.im.design.ui.activity.chat.SingleFriendInfoActivityCreator
import lxtx.im.design.ui.dialog.CommonDialog
import lxtx.im.design.viewModel.groupChat.GroupInfoViewModel
import lxtx.im.model.User
import lxtx.im.service.CommonService
import lxtx.im.service.CommonServiceCreator
import vector.ext.ui.ViewUtils
import vector.ext.ui.onClick
import vector.util.StatusBarUtil

/**
 * A group's settings page, opened from the group chat: the owner and managers, the first members
 * (tap one for their info, the tiles add or remove members and managers), the group's card, the
 * account's own settings of the group (pin to top, do not disturb) and leaving the group, which
 * dissolves it when the owner leaves.
 */
@Creator
class GroupInfoActivity : BaseListActivity<GroupInfoViewModel>() {

    @Arg
    var groupId: String = ""

    /** The group's name and IM id as the chat knows them; the page shows what it loads. */
    @Arg(optional = true)
    var groupName: String = ""

    @Arg(optional = true)
    var yxGroupId: String = ""

    /**
     * The footer is inflated against the list without attaching it, because addFooterView attaches
     * it. Each row view below is looked up in it the first time it is used.
     */
    private val footer: View by lazy { layoutInflater.inflate(R.layout.layout_group_info_footer, recyclerView, false) }
    private val tvAllMembers: TextView by inFooter(R.id.group_info_tv_all_members)
    private val tvEdit: TextView by inFooter(R.id.group_info_tv_edit)
    private val tvQrCode: TextView by inFooter(R.id.group_info_tv_qr_code)
    private val tvLink: TextView by inFooter(R.id.group_info_tv_link)
    private val tvAnnouncement: TextView by inFooter(R.id.group_info_tv_announcement)
    private val tvManage: TextView by inFooter(R.id.group_info_tv_manage)
    private val tvJoinWay: TextView by inFooter(R.id.group_info_tv_join_way)
    private val tvNotice: TextView by inFooter(R.id.group_info_tv_notice)
    private val tvNickname: TextView by inFooter(R.id.group_info_tv_nickname)
    private val cbTop: CheckBox by inFooter(R.id.group_info_cb_top)
    private val cbBother: CheckBox by inFooter(R.id.group_info_cb_bother)
    private val tvExit: TextView by inFooter(R.id.group_info_tv_exit)

    /**
     * Fails with an exception if the footer layout has no view with the id, instead of handing
     * back null for later use.
     */
    private fun <T : View> inFooter(id: Int): Lazy<T> = lazy { requireNotNull(footer.findViewById<T>(id)) }

    /**
     * This is false while the identity is still unknown, so the exit dialog then uses the member's
     * wording and request.
     */
    private val isOwner: Boolean
        get() = viewModel.liveIdentity.value == GroupInfoViewModel.IDENTITY_OWNER

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar2, R.string.group_chat_info)
    }

    override fun setViews() {
        super.setViews()
        StatusBarUtil.setColor(this, Color.BLACK)
        // The footer is added before any row is touched, so the lazy lookups below find their
        // views in it.
        addFooterView(footer)
        tvAllMembers.setText(R.string.group_member)
        tvEdit.setText(R.string.group_edit_info)
        tvQrCode.setText(R.string.group_qr_code)
        tvLink.setText(R.string.group_invitation_link)
        tvAnnouncement.setText(R.string.group_announcement)
        tvManage.setText(R.string.group_manager)
        tvJoinWay.setText(R.string.group_join_group_way)
        tvNotice.setText(R.string.group_notify)
        tvNickname.setText(R.string.group_my_nickname)
        cbTop.setText(R.string.chat_list_top)
        cbBother.setText(R.string.group_no_disturbing)
        bindViewModel()
        bindClicks()
        bindBus()
        viewModel.loadSettings(groupId)
        viewModel.load(groupId).withViewState(this)
    }

    private fun bindViewModel() {
        viewModel.liveIdentity.observe(this) {
            // Owners and managers both count as managing. Only the member identity hides the four
            // management rows.
            val managing = it != GroupInfoViewModel.IDENTITY_MEMBER
            if (managing) ViewUtils.show(tvManage) else ViewUtils.gone(tvManage)
            if (managing) ViewUtils.show(tvAnnouncement) else ViewUtils.gone(tvAnnouncement)
            if (managing) ViewUtils.show(tvJoinWay) else ViewUtils.gone(tvJoinWay)
            if (managing) ViewUtils.show(tvNotice) else ViewUtils.gone(tvNotice)
            // The same row reads dissolve for the owner and delete-and-exit for everyone else,
            // matching what confirmExit sends.
            tvExit.setText(if (it == GroupInfoViewModel.IDENTITY_OWNER) R.string.group_dissolve else R.string.group_delete_and_exit)
        }
        viewModel.liveTop.observe(this) { cbTop.isChecked = it }
        viewModel.liveBother.observe(this) { cbBother.isChecked = it }
    }

    private fun bindClicks() {
        tvAllMembers.onClick { GroupMemberActivityCreator.create(groupId).get(this) }
        tvEdit.onClick {
            // Rows that need the loaded details do nothing until liveDetail has a value.
            val detail = viewModel.liveDetail.value ?: return@onClick
            GroupInfoEditActivityCreator.create(groupId, detail.name, detail.groupIntroduce, detail.groupIconPath).get(this, REQUEST_REFRESH)
        }
        tvQrCode.onClick {
            val detail = viewModel.liveDetail.value ?: return@onClick
            GroupQRCodeActivityCreator.create(groupId, detail.name, detail.groupIconPath).get(this)
        }
        tvLink.onClick {
            val detail = viewModel.liveDetail.value ?: return@onClick
            GroupInvitationLinkActivityCreator.create(detail).get(this)
        }
        tvAnnouncement.onClick { IssueGroupAnnouncementActivityCreator.create(groupId).start(this) }
        tvManage.onClick {
            // The identity is passed on so the next screen can show what this account may change;
            // the click is ignored until it has loaded.
            val identity = viewModel.liveIdentity.value ?: return@onClick
            GroupManagementActivityCreator.create(groupId, identity).get(this, REQUEST_REFRESH)
        }
        tvJoinWay.onClick {
            val identity = viewModel.liveIdentity.value ?: return@onClick
            TheWayJoinGroupActivityCreator.create(groupId, identity).start(this)
        }
        tvNotice.onClick { startActivity(Intent(this, GroupNoticeActivity::class.java)) }
        tvNickname.onClick {
            // Finds the account's own entry in the loaded member list. With no details or no
            // match, the nickname passed on is null.
            val mine = viewModel.liveDetail.value?.list?.firstOrNull { it.account == User.get().account }
            SetGroupNicknameActivityCreator.create(groupId).nickname(mine?.nickname).start(this, REQUEST_REFRESH)
        }
        // The service saves the setting locally and on the server.
        cbTop.onClick {
            // The checkbox has already toggled when the click runs, so isChecked is the new value
            // being saved.
            CommonServiceCreator.create(CommonService.GROUP_CHAT_TOP).groupId(groupId).groupFlag(cbTop.isChecked).get(this)
        }
        cbBother.onClick {
            CommonServiceCreator.create(CommonService.GROUP_CHAT_NO_DISTURBING).groupId(groupId).groupFlag(cbBother.isChecked).get(this)
        }
        tvExit.onClick { confirmExit() }
    }

    /** Events of the member tiles (GroupInfoAdapter). */
    private fun bindBus() {
        // Only a String payload opens that member's info together with this group's id; any other
        // payload is ignored.
        Bus.bus.with(this).filter(146).subscribe {
            (it.any as? String)?.let { account ->
                SingleFriendInfoActivityCreator.create(account).groupId(groupId).get(this)
            }
        }
        Bus.bus.with(this).filter(143).subscribe {
            // Adding managers also passes the owner's account, found by ownerId.
            DeleteMemberActivityCreator.create(groupId, DeleteMemberActivity.TYPE_ADD_MANAGER).ownerId(ownerId()).get(this, REQUEST_REFRESH)
        }
        Bus.bus.with(this).filter(145).subscribe {
            AddGroupMemberActivityCreator.create(groupId).get(this, REQUEST_REFRESH)
        }
        Bus.bus.with(this).filter(144).subscribe {
            DeleteMemberActivityCreator.create(groupId, DeleteMemberActivity.TYPE_DELETE).get(this, REQUEST_REFRESH)
        }
    }

    /**
     * Takes the member whose identity is the owner's from the loaded list. Before the list loads,
     * or if it has no owner, the account itself is used.
     */
    private fun ownerId(): String =
        viewModel.liveDetail.value?.list?.firstOrNull { it.identity == GroupInfoViewModel.IDENTITY_OWNER }?.account
            ?: User.get().account

    private fun confirmExit() {
        CommonDialog.build(this) {
            // isOwner is read when the dialog opens and again on confirm, so both use the identity
            // current at that moment.
            setMessage(if (isOwner) R.string.group_dissolve else R.string.group_delete_and_exit)
            setPositiveButton(R.string.confirm) {
                close()
                val type = if (isOwner) CommonService.DISSOLVE_GROUP else CommonService.DELETE_AND_EXIT_GROUP
                // The leave or dissolve request is sent and the page closes with RESULT_OK
                // straight away, without waiting for the service's answer.
                CommonServiceCreator.create(type).groupId(groupId).get(this@GroupInfoActivity)
                setResult(Activity.RESULT_OK)
                finish()
            }
        }.showDialog()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only screens opened for REQUEST_REFRESH that report RESULT_OK trigger a reload, and only
        // the details are reloaded, not loadSettings.
        if (requestCode == REQUEST_REFRESH && resultCode == Activity.RESULT_OK) {
            viewModel.load(groupId).withViewState(this)
        }
    }

    companion object {
        private const val REQUEST_REFRESH = 1
    }
}
