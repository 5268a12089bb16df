/*
 * Lets an owner or manager change a group's switches and open the screens for managers, game
 * managers and transfer. initData(identity) decides, through the visibility live data, which
 * controls appear. The switches start from the group record stored in the local database. Each
 * switch sends its new value at once and flips back if the request fails. A transfer that ends
 * with RESULT_OK closes this page with RESULT_OK too.
 */
package lxtx.im.design.ui.activity.groupChat

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.widget.CheckBox
import android.widget.TextView
import app.im.db.Db
import app.im.util.NavBarUtil
import app.live.bindVisible
import app.live.observe
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withLoading
import lib.chat.ui.activity.BaseActivity
import lxtx.im.app.R
import lxtx.im.design.viewModel.groupChat.GroupManagementViewModel
import lxtx.im.model.User
import vector.ext.bind.bindView
import vector.ext.ui.onClick
import vector.util.StatusBarUtil

/**
 * Managing a group, for its owner and managers ([identity] "1" or "2"): forbidding private chats
 * between members, muting everyone, the managers and game managers, and handing the group to
 * another member (owner only).
 */
@Creator
class GroupManagementActivity : BaseActivity<GroupManagementViewModel>() {

    @Arg
    var groupId: String = ""

    @Arg
    var identity: String = ""

    private val cbPrivateChat: CheckBox by bindView(R.id.group_management_cb_private_chat)
    private val cbShutUp: CheckBox by bindView(R.id.group_management_cb_shut_up)
    private val tvManagers: TextView by bindView(R.id.group_management_tv_managers)
    private val tvGameManagers: TextView by bindView(R.id.group_management_tv_game_managers)
    private val tvTransfer: TextView by bindView(R.id.group_management_tv_transfer)

    override val layoutId: Int
        get() = R.layout.activity_group_management

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar2, R.string.group_manager)
    }

    override fun setViews() {
        super.setViews()
        StatusBarUtil.setColor(this, Color.BLACK)
        cbPrivateChat.setText(R.string.group_forbid_private_chat)
        cbShutUp.setText(R.string.group_shut_up_all)
        tvManagers.setText(R.string.group_manager)
        tvGameManagers.setText(R.string.group_add_game_manager)
        tvTransfer.setText(R.string.group_transfer)
        // Each control's visibility follows its live data, set once initData has run for the
        // identity.
        cbPrivateChat.bindVisible(viewModel.livePrivateChatVisible)
        cbShutUp.bindVisible(viewModel.liveShutVisible)
        tvTransfer.bindVisible(viewModel.liveChangeHostVisible)
        tvGameManagers.bindVisible(viewModel.liveGameManageVisible)
        viewModel.initData(identity)
        // The stored group holds the current state of both switches.
        Db.execute({ it.findGroupInfo(User.get().account, groupId) }, {
            // informationFlag false means private chats are forbidden, so the box is ticked only
            // then. A missing record leaves both boxes unticked.
            cbPrivateChat.isChecked = it?.informationFlag == false
            cbShutUp.isChecked = it?.mute ?: false
        })
        // On failure a switch goes back to what it was.
        cbPrivateChat.onClick {
            // Read after the toggle, so this is the state being requested; a failure restores
            // !forbid, the state before the click.
            val forbid = cbPrivateChat.isChecked
            viewModel.setGroupMemberPrivateChat(groupId, forbid).withLoading(this)
                .error { cbPrivateChat.isChecked = !forbid }.observe(this)
        }
        cbShutUp.onClick {
            // The same pattern as above: mute is the new state, and !mute is put back if the
            // request fails.
            val mute = cbShutUp.isChecked
            viewModel.setShutUp(groupId, mute).withLoading(this)
                .error { cbShutUp.isChecked = !mute }.observe(this)
        }
        // ownerId is the account for the owner and an empty string for a manager.
        tvManagers.onClick { GroupManagerActivityCreator.create(groupId, ownerId()).get(this) }
        tvGameManagers.onClick {
            // Game managers are added through the member picker in its game-manager mode.
            DeleteMemberActivityCreator.create(groupId, DeleteMemberActivity.TYPE_ADD_GAME_MANAGER).get(this)
        }
        tvTransfer.onClick { SelectNewGroupOwnerActivityCreator.create(groupId).get(this, REQUEST_TRANSFER) }
    }

    /** Only the owner opens the manager list in its editing form. */
    private fun ownerId(): String = if (identity == OWNER) User.get().account else ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After a transfer the account no longer manages the group.
        if (requestCode == REQUEST_TRANSFER && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    companion object {
        /**
         * The identity value that marks the owner; any other value opens the manager list as a
         * manager would.
         */
        private const val OWNER = "1"
        private const val REQUEST_TRANSFER = 1
    }
}
