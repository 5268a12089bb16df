/*
 * Drives the friend picker from CreateGroupViewModel. memberList holds the selection and sets the
 * button text, iSelect enables the button, and expandGroup opens every initial group. Confirm
 * hands the selection to CreateNewGroupActivity for a result, and a RESULT_OK from that screen
 * closes this one as well.
 */
package lxtx.im.design.ui.activity.groupChat

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.widget.TextView
import app.live.bindEnabled
import app.live.observe
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withLoading
import lxtx.im.app.R
import lxtx.im.design.viewModel.groupChat.CreateGroupViewModel
import app.im.util.NavBarUtil
import vector.design.ui.activity.GroupListActivityEx
import vector.ext.bind.bindView
import vector.ext.ui.onClick
import vector.util.Res
import vector.util.StatusBarUtil

/**
 * First step of creating a group: pick friends, grouped by initial. The friend the screen was
 * opened for (friendAccount) comes preselected.
 */
@Creator
class CreateGroupChatActivity : GroupListActivityEx<CreateGroupViewModel>() {

    @Arg(optional = true)
    var friendAccount: String = ""

    private val tvConfirm: TextView by bindView(R.id.create_group_tv_confirm)

    override val layoutId: Int
        get() = R.layout.activity_create_group_chat

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar2, R.string.group_create_group_chat)
    }

    override fun setViews() {
        super.setViews()
        StatusBarUtil.setColor(this, Color.BLACK)
        // Set before friendList() runs, so the view model knows which friend to preselect; it is
        // empty when the argument was not passed.
        viewModel.accountID = friendAccount
        viewModel.expandGroup.observe(this) {
            // A false value leaves the groups as they are.
            if (it) expandAllGroup()
        }
        tvConfirm.bindEnabled(viewModel.iSelect)
        viewModel.memberList.observe(this) {
            tvConfirm.text = Res.getString(R.string.group_create_confirm_count, it.size)
        }
        // iSelect starts false, so the bound button starts disabled.
        viewModel.iSelect.value = false
        onClick(tvConfirm) {
            // A selection that is still null, or an empty one, does nothing.
            val members = viewModel.memberList.value ?: return@onClick
            if (members.isEmpty()) return@onClick
            CreateNewGroupActivity.start(this, members, REQUEST_CREATE)
        }
        viewModel.friendList().withLoading(this).observe(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The group was created, so the picker is done too.
        if (requestCode == REQUEST_CREATE && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    companion object {
        /**
         * Used only to match the result of CreateNewGroupActivity.
         */
        private const val REQUEST_CREATE = 1
    }
}
