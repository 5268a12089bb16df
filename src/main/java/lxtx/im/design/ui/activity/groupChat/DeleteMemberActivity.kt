/*
 * Lets the user tick members of a group and apply one action to them, with the title, the member
 * list and the confirm call all keyed on type. setViews hands type to the view model before the
 * members are loaded, so the list and the later confirm follow the same mode. The view model
 * reports two things back: liveSelectedCount, which drives the confirm button, and liveDone, which
 * closes the page with RESULT_OK so the caller can reload. Confirm passes groupID and ownerId, and
 * ownerId stays empty unless the caller sets it.
 */
package lxtx.im.design.ui.activity.groupChat

import android.app.Activity
import android.graphics.Color
import android.widget.TextView
import app.im.util.NavBarUtil
import app.live.observe
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withLoading
import lib.chat.ext.withViewState
import lib.chat.ui.activity.BaseListActivity
import lxtx.im.app.R
import lxtx.im.design.viewModel.groupChat.DeleteMemberViewModel
import vector.fit.DensityConverter
import vector.util.Res
import vector.util.StatusBarUtil

/**
 * Picks group members for one action, chosen by [type]: remove them from the group, add them as
 * group managers (opened from GroupManagerActivity with the owner's id) or as game managers. The
 * result is RESULT_OK once the action has succeeded.
 */
@Creator
class DeleteMemberActivity : BaseListActivity<DeleteMemberViewModel>() {

    @Arg
    var groupID: String = ""

    @Arg
    var type: Int = TYPE_DELETE

    @Arg(optional = true)
    var ownerId: String = ""

    private var tvConfirm: TextView? = null

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        val title = when (type) {
            TYPE_ADD_MANAGER -> R.string.group_add_manager
            TYPE_ADD_GAME_MANAGER -> R.string.group_add_game_manager
            else -> R.string.group_delete_member
        }
        NavBarUtil.commonBgAndMidText(navBar2, title)
        // The button is kept in a field so the count observer can relabel and enable it. confirm
        // may return no request, as the safe call shows, and then nothing is observed or loaded.
        tvConfirm = navBar2.right.addText(R.string.confirm, R.color.text_title, DensityConverter.dpToPx(16)) {
            viewModel.confirm(groupID, ownerId)?.withLoading(this)?.observe(this)
        }
    }

    override fun setViews() {
        super.setViews()
        StatusBarUtil.setColor(this, Color.BLACK)
        // Assigned before loadMembers runs, so the view model has the mode when the members
        // arrive.
        viewModel.type = type
        viewModel.liveSelectedCount.observe(this) {
            tvConfirm?.isEnabled = it > 0
            // With 3 members picked, the button reads the confirm text followed by "(3)". At 0 it
            // is disabled and shows the plain text.
            tvConfirm?.text = if (it > 0) "${Res.getString(R.string.confirm)}($it)" else Res.getString(R.string.confirm)
        }
        viewModel.liveDone.observe(this) {
            setResult(Activity.RESULT_OK)
            finish()
        }
        viewModel.loadMembers(groupID)?.withViewState(this)?.observe(this)
    }

    companion object {
        /** Remove the picked members from the group. */
        const val TYPE_DELETE = 0

        /** Make the picked members group managers; needs ownerId. */
        const val TYPE_ADD_MANAGER = 1

        /** Make the picked members game managers. */
        const val TYPE_ADD_GAME_MANAGER = 2
    }
}
