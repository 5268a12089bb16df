/*
 * Friend picker for adding members to an existing group, reusing the create-group layout. The view
 * model loads the candidates for the group and reports the selection through selectorTotal. It
 * signals liveFinish to expand every initial group. The confirm button sends the accounts and, on
 * success, finishes with RESULT_OK.
 */
package lxtx.im.design.ui.activity.groupChat

import android.app.Activity
import android.graphics.Color
import android.widget.TextView
import app.im.util.NavBarUtil
import app.live.observe
import app.live.onSuccess
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withLoading
import lxtx.im.app.R
import lxtx.im.design.viewModel.groupChat.AddGroupMemberViewModel
import vector.design.ui.activity.GroupListActivityEx
import vector.ext.ui.onClick
import vector.util.Res
import vector.util.StatusBarUtil

/**
 * Picks friends to add to a group, grouped by initial; the result is RESULT_OK once they are in.
 */
@Creator
class AddGroupMemberActivity : GroupListActivityEx<AddGroupMemberViewModel>() {

    @Arg
    var groupID: String = ""

    private val tvConfirm: TextView by lazy { requireNotNull(findViewById<TextView>(R.id.create_group_tv_confirm)) }

    // The same picker page as the one for a new group.
    override val layoutId: Int
        get() = R.layout.activity_create_group_chat

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar2, R.string.group_invite_member)
    }

    override fun setViews() {
        super.setViews()
        StatusBarUtil.setColor(this, Color.BLACK)
        // Disabled until the first selection arrives.
        tvConfirm.isEnabled = false
        // The groups expand only once the view model says loading is done.
        viewModel.liveFinish.observe(this) { expandAllGroup() }
        viewModel.selectorTotal.observe(this) {
            tvConfirm.isEnabled = it.isNotEmpty()
            // The button text shows how many friends are selected.
            tvConfirm.text = Res.getString(R.string.group_create_confirm_count, it.size)
        }
        tvConfirm.onClick {
            // The accounts sent come from viewModel.list, not from selectorTotal; an empty list
            // sends nothing.
            val accounts = ArrayList(viewModel.list.map { it.friendAccount })
            if (accounts.isEmpty()) return@onClick
            viewModel.addNewMember(groupID, accounts).onSuccess {
                setResult(Activity.RESULT_OK)
                finish()
            }.withLoading(this).observe(this)
        }
        // Loads the friends that can be added to groupID.
        viewModel.getAddMember(groupID).withLoading(this).observe(this)
    }
}
