/*
 * Lists a group's game managers on BaseListActivity, with a mode header above and an add footer
 * below. GameManagerViewModel holds the state. liveAddView decides whether the footer shows, and
 * the header tap reads it to pick the next mode. liveDelete and liveDeleteText drive the nav bar's
 * edit toggle, and liveDeleteManager asks for a confirmation before a removal. Every server call
 * is wrapped in withLoading. The manager list loads when the views are set and again on retry, and
 * a refresh event reloads the invite list.
 */
package lxtx.im.design.ui.activity.games

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.live.bindText
import app.live.bindVisibility
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withLoading
import lib.chat.ui.activity.BaseListActivity
import lxtx.im.app.R
import lxtx.im.design.ui.activity.groupChat.DeleteMemberActivity
import lxtx.im.design.ui.activity.groupChat.DeleteMemberActivityCreator
import lxtx.im.design.ui.dialog.CommonDialog
import lxtx.im.design.viewModel.game.GameManagerViewModel
import app.im.util.NavBarUtil
import vector.ext.bind.bindView
import vector.ext.ui.onClick
import vector.fit.DensityConverter
import vector.util.StatusBarUtil

/**
 * Who may start games in a group: every member, or only the listed game managers. The header row
 * switches between the two; in the listed mode managers are added (the member picker, for a
 * result) and removed (edit mode, then a tap on a row).
 */
@Creator
class GameManagerActivity : BaseListActivity<GameManagerViewModel>() {

    @Arg
    var groupId: String = ""

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar2, R.string.group_game_manager)
        navBar2.right.addText("", R.color.text_title, DensityConverter.dpToPx(16)) {
            // Toggles edit mode. A null or false liveDelete counts as off, so the tap passes true;
            // when liveDelete is true, the tap passes false.
            viewModel.completeDelete(viewModel.liveDelete.value != true)
        }.bindText(viewModel.liveDeleteText)
    }

    override fun setViews() {
        super.setViews()
        StatusBarUtil.setColor(this, Color.BLACK)
        val header = HeaderView(this)
        addHeaderView(header)
        val footer = FooterView(this)
        addFooterView(footer)
        // The footer shows or hides with liveAddView, so adding is offered only while the view
        // model marks it visible.
        footer.bindVisibility(viewModel.liveAddView)
        // The screen always opens outside edit mode.
        viewModel.completeDelete(false)
        // Each member the view model posts for removal gets a confirm dialog. Only confirm calls
        // deleteManages; cancel just closes the dialog.
        viewModel.liveDeleteManager.observe(this) { member ->
            CommonDialog.build(this) {
                setContent(R.string.group_delete_game_manager_tips)
                addButton(R.string.cancel)
                addButton(R.string.confirm) {
                    viewModel.deleteManages(groupId, member).withLoading(this@GameManagerActivity)
                }
            }.showDialog()
        }
        // A refresh event reloads through getInviteList, not through getManagerList.
        viewModel.liveRefresh.observe(this) { viewModel.getInviteList(groupId).withLoading(this) }
        viewModel.getManagerList(groupId).withLoading(this)
    }

    override fun retry() {
        viewModel.getManagerList(groupId).withLoading(this)
    }

    /** The mode row: a tap switches between every member and the listed managers. */
    inner class HeaderView @JvmOverloads constructor(
            context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0
    ) : FrameLayout(context, attrs, defStyleAttr) {

        private val tvMode: TextView by bindView(R.id.game_manager_tv_mode)

        init {
            inflate(context, R.layout.layout_game_manager_header_view, this)
            tvMode.bindText(viewModel.liveInvite)
            onClick(tvMode) {
                // The footer's visibility tells the current mode. If it is visible, all is false
                // and setInvite receives true. If it is gone, invisible or unset, setInvite
                // receives false.
                val all = viewModel.liveAddView.value != android.view.View.VISIBLE
                viewModel.setInvite(!all, groupId).withLoading(this@GameManagerActivity)
            }
        }
    }

    /** Adds game managers through the member picker; its OK result refreshes the list. */
    inner class FooterView @JvmOverloads constructor(
            context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0
    ) : FrameLayout(context, attrs, defStyleAttr) {

        private val layoutAdd: LinearLayout by bindView(R.id.group_layout_add)

        init {
            inflate(context, R.layout.layout_group_manager_footer_view, this)
            onClick(layoutAdd) {
                // Opens the member picker in its add-game-manager mode and waits for its result
                // under REQUEST_CODE.
                DeleteMemberActivityCreator.create(groupId, DeleteMemberActivity.TYPE_ADD_GAME_MANAGER)
                        .get(this@GameManagerActivity, REQUEST_CODE)
            }
        }
    }

    companion object {
        /** Request code of the member picker; the view model refreshes on its OK result. */
        const val REQUEST_CODE = 100
    }
}
