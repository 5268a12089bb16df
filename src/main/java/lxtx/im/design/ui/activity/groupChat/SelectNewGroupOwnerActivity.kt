/*
 * Lets the group owner hand the group to another member, using the grouped list page. getData
 * loads the members for groupId. A tap on a member stores it in picked and enables confirm, and
 * confirm asks in a dialog before calling transfer. The page finishes with RESULT_OK only when
 * liveFinish emits, so it stays open until then.
 */
package lxtx.im.design.ui.activity.groupChat

import android.app.Activity
import android.graphics.Color
import android.widget.TextView
import app.im.util.AvatarUtil
import app.im.util.NavBarUtil
import app.live.observe
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withLoading
import lxtx.im.app.R
import lxtx.im.design.ui.dialog.CommonDialog
import lxtx.im.design.viewModel.groupChat.SelectGroupOwnerViewModel
import lxtx.im.model.groupChat.MemberInfo
import vector.design.ui.activity.GroupListActivityEx
import vector.ext.ui.onClick
import vector.util.StatusBarUtil

/**
 * The owner picks the member to hand the group to, grouped by initial; the result is RESULT_OK
 * once the group has a new owner.
 */
@Creator
class SelectNewGroupOwnerActivity : GroupListActivityEx<SelectGroupOwnerViewModel>() {

    @Arg
    var groupId: String = ""

    /**
     * The last tapped member; null until the first tap, which is also when confirm becomes
     * enabled.
     */
    private var picked: MemberInfo? = null

    /**
     * Looked up on first use in setViews; requireNotNull throws if the layout lacks the view.
     */
    private val tvConfirm: TextView by lazy { requireNotNull(findViewById<TextView>(R.id.create_group_tv_confirm)) }

    // The same picker page as the one for a new group.
    override val layoutId: Int
        get() = R.layout.activity_create_group_chat

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar2, R.string.group_transfer)
    }

    override fun setViews() {
        super.setViews()
        StatusBarUtil.setColor(this, Color.BLACK)
        // Starts disabled; childClick enables it once a member is picked.
        tvConfirm.isEnabled = false
        viewModel.expandGroup.observe(this) { if (it) expandAllGroup() }
        viewModel.childClick.observe(this) {
            picked = it
            tvConfirm.isEnabled = true
        }
        // Members the device has no avatar of yet.
        viewModel.unExistMember.observe(this) {
            // Only a non-empty list starts the avatar insert.
            if (it.isNotEmpty()) AvatarUtil.insertContactAvatar(it).observe(this)
        }
        viewModel.liveFinish.observe(this) {
            setResult(Activity.RESULT_OK)
            finish()
        }
        tvConfirm.onClick {
            // Without a picked member the click does nothing.
            val member = picked ?: return@onClick
            CommonDialog.build(this) {
                setMessage(R.string.group_transfer)
                setPositiveButton(R.string.confirm) {
                    // The dialog closes first; the transfer's outcome reaches the page through
                    // liveFinish.
                    close()
                    viewModel.transfer(member.account, groupId).withLoading(this@SelectNewGroupOwnerActivity)
                        .observe(this@SelectNewGroupOwnerActivity)
                }
            }.showDialog()
        }
        // Started last, after every observer above is registered.
        viewModel.getData(groupId).withLoading(this).observe(this)
    }
}
