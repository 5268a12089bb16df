/*
 * Shows a group's administrator list, loading it through GroupManagerViewModel.managerList while a
 * loading indicator is visible. A non-empty ownerId turns on two extras: a nav-bar text action and
 * a footer whose click opens DeleteMemberActivity for a result under REQUEST_CODE. Deletions
 * reported on liveDelete are sent to removeManager, and each liveRefresh event reloads the list.
 * Both groupId and ownerId are @Arg fields that default to empty strings.
 */
package lxtx.im.design.ui.activity.groupChat

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.live.bindText
import app.live.bindVisibility
import inject.annotation.creator.Creator
import inject.annotation.creator.Arg
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withLoading
import lib.chat.ui.activity.BaseListActivity
import lxtx.im.app.R
import lxtx.im.design.viewModel.groupChat.GroupManagerViewModel
import app.im.util.NavBarUtil
import vector.ext.bind.bindView
import vector.ext.ui.onClick
import vector.fit.DensityConverter
import vector.analytics.ActivityLogger
import vector.util.StatusBarUtil

@Creator
class GroupManagerActivity : BaseListActivity<GroupManagerViewModel>() {

    @Arg
    var groupId: String = ""

    @Arg
    var ownerId: String = ""

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar2, R.string.group_manager)
        // With an empty ownerId no right-hand action is added, so the view model's
        // delete-completion path cannot be reached from the nav bar.
        if (ownerId.isNotEmpty()) {
            // The label starts empty; its text comes only from liveNavBarRightText through
            // bindText.
            navBar2.right.addText("", R.color.text_title, DensityConverter.dpToPx(16)) {
                // completeDelete runs before invalidate, so the redraw sees the state that
                // completeDelete leaves behind.
                viewModel.completeDelete()
                viewModel.invalidate()
            }.bindText(viewModel.liveNavBarRightText)
        }
    }

    override fun setViews() {
        super.setViews()
        StatusBarUtil.setColor(this, Color.BLACK)
        viewModel.managerList(groupId).withLoading(this)
        // The footer is created only alongside the nav-bar action, and its visibility then follows
        // liveFooterView.
        if (ownerId.isNotEmpty()) {
            //New Management Members
            val view = FooterView(this)
            addFooterView(view)
            view.bindVisibility(viewModel.liveFooterView)
        }
        viewModel.liveDelete.observe {
            // ownerId is passed here even when it is empty, because this observer is registered
            // regardless of ownerId.
            viewModel.removeManager(groupId, ownerId, it).withLoading(this)
        }
        viewModel.liveManagers.observe(this)
        viewModel.liveDeleteManager.observe(this)
        // Reloads with the same groupId as the first load, for example after the add screen
        // started with REQUEST_CODE returns.
        viewModel.liveRefresh.observe {
            viewModel.managerList(groupId).withLoading(this)
        }
    }

    companion object {
        /**
         * Request code used when the footer starts DeleteMemberActivity for a result.
         */
        const val REQUEST_CODE = 100
    }

    inner class FooterView @JvmOverloads constructor(
            context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0
    ) : FrameLayout(context, attrs, defStyleAttr) {

        private val layoutAdd: LinearLayout by bindView(R.id.group_layout_add)

        init {
            inflate(context, R.layout.layout_group_manager_footer_view, this)
            onClick(layoutAdd) {
                ActivityLogger.onEvent("Group chat_group information_added group administrator")
                // The groupId and ownerId read here belong to the enclosing activity, which is why
                // FooterView is an inner class.
                DeleteMemberActivityCreator.create(groupId, 1)
                        .ownerId(ownerId)
                        .get(this@GroupManagerActivity, REQUEST_CODE)
            }
        }

    }
}
