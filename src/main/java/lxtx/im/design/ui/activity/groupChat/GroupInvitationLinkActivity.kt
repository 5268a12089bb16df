/*
 * Shows, copies and resets a group's invitation link. The link text is bound to
 * liveGroupLinkString, which the view model fills from getGroupInvitationLink and again after
 * resetGroupInvitationLink, each shown with a loading view. Without a group id in groupInfoDetail,
 * the page closes before any view is wired.
 */
package lxtx.im.design.ui.activity.groupChat

import android.graphics.Color
import android.widget.TextView
import app.im.util.NavBarUtil
import app.live.bindText
import app.live.observe
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withLoading
import lib.chat.ui.activity.BaseActivity
import lxtx.im.app.R
import lxtx.im.design.viewModel.groupChat.GroupInvitationLinkViewModel
import lxtx.im.model.groupChat.GroupInfoDetail
import vector.ext.Strings
import vector.ext.bind.bindView
import vector.ext.toast
import vector.ext.ui.onClick
import vector.util.StatusBarUtil

/**
 * A group's invitation link: whoever opens it sees the group (GroupDetailActivity) and may join.
 * The link can be copied, or reset so that the old one stops working.
 */
@Creator
class GroupInvitationLinkActivity : BaseActivity<GroupInvitationLinkViewModel>() {

    @Arg
    var groupInfoDetail: GroupInfoDetail? = null

    private val tvLink: TextView by bindView(R.id.group_link_tv_link)
    private val tvCopy: TextView by bindView(R.id.group_link_tv_copy)
    private val tvReset: TextView by bindView(R.id.group_link_tv_reset)

    override val layoutId: Int
        get() = R.layout.activity_group_invitation_link

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar2, R.string.group_invitation_link)
    }

    override fun setViews() {
        super.setViews()
        StatusBarUtil.setColor(this, Color.BLACK)
        val groupId = groupInfoDetail?.groupId
        if (groupId.isNullOrEmpty()) {
            finish()
            // Returning here skips the bindings and the request, which would otherwise run with no
            // group id.
            return
        }
        tvCopy.setText(R.string.copy)
        tvReset.setText(R.string.group_reset_link)
        // The text follows the live data, so a reset shows the new link without further code here.
        tvLink.bindText(viewModel.liveGroupLinkString)
        tvCopy.onClick {
            // Copying does nothing until the link has loaded.
            val link = viewModel.liveGroupLinkString.value ?: return@onClick
            Strings.copy(link)
            toast(R.string.copy_success)
        }
        // Reset needs no arguments here, and the new link reaches the text through the same live
        // data.
        tvReset.onClick { viewModel.resetGroupInvitationLink().withLoading(this).observe(this) }
        viewModel.getGroupInvitationLink(groupId).withLoading(this).observe(this)
    }
}
