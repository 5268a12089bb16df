/*
 * Shows and changes the settings of one friend's chat. setViews fills the labels and hides every
 * row but clearing for an encrypted chat. It registers observers for the contact and
 * do-not-disturb values before asking the view model to load them, and reads the pin state from
 * the local database. bindClicks then attaches the actions: the switches send the box's new state
 * through CommonService, and the two destructive actions go through a confirm dialog first.
 */
package lxtx.im.design.ui.activity.chat

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import app.im.db.Db
import app.im.util.NavBarUtil
import app.live.execute
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withLoading
import lib.chat.ui.activity.BaseActivity
import lxtx.im.app.R
import lxtx.im.design.ui.activity.MainActivity
import lxtx.im.design.ui.activity.groupChat.CreateGroupChatActivityCreator
import lxtx.im.design.ui.dialog.CommonDialog
import lxtx.im.design.viewModel.chat.ChatSettingViewModel
import lxtx.im.model.User
import lxtx.im.service.CommonService
import lxtx.im.service.CommonServiceCreator
import vector.ext.bind.bindView
import vector.ext.ui.ViewUtils
import vector.ext.ui.onClick
import vector.network.image.CircleShaper
import vector.network.image.NImageView
import vector.util.StatusBarUtil

/**
 * The settings of a chat with one friend, opened from the chat's title bar: the friend's card
 * (tap for his profile), a new group with him, the chat's history, pin to top, do not disturb,
 * the blacklist, clearing the history and deleting the friend. An encrypted chat only offers
 * clearing its history.
 */
@Creator
class ChatSettingActivity : BaseActivity<ChatSettingViewModel>() {

    @Arg
    var friendAccount: String = ""

    @Arg
    var name: String = ""

    /**
     * When true, only the clear-history row stays visible.
     */
    @Arg
    var fromEncryptChat: Boolean = false

    private val ivAvatar by bindView<NImageView>(R.id.chat_setting_iv_avatar)
    private val tvName by bindView<TextView>(R.id.chat_setting_tv_name)
    private val tvAddGroup by bindView<TextView>(R.id.chat_setting_tv_add_group)
    private val tvFind by bindView<TextView>(R.id.chat_setting_tv_find)
    private val cbTop by bindView<CheckBox>(R.id.chat_setting_cb_top)
    private val cbBother by bindView<CheckBox>(R.id.chat_setting_cb_bother)
    private val cbBlack by bindView<CheckBox>(R.id.chat_setting_cb_black)
    private val tvClear by bindView<TextView>(R.id.chat_setting_tv_clear)
    private val tvDelete by bindView<TextView>(R.id.chat_setting_tv_delete)

    override val layoutId: Int get() = R.layout.activity_chat_setting

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar, R.string.chat_setting_title)
    }

    override fun setViews() {
        StatusBarUtil.setColor(this, Color.BLACK)
        tvName.text = name
        tvAddGroup.setText(R.string.group_create_group_chat)
        tvFind.setText(R.string.find_chat_history_content)
        cbTop.setText(R.string.chat_list_top)
        cbBother.setText(R.string.chat_setting_no_disturbing)
        cbBlack.setText(R.string.chat_setting_blacklist)
        tvClear.setText(R.string.chat_setting_clear_history)
        tvDelete.setText(R.string.chat_setting_delete_friend)
        if (fromEncryptChat) listOf<View>(tvAddGroup, tvFind, cbTop, cbBother, cbBlack, tvDelete).forEach { ViewUtils.gone(it) }

        // The avatar is drawn as a circle, with a default head picture until the thumbnail
        // arrives.
        viewModel.liveContact.observe(this) { contact ->
            ivAvatar.placeholder(R.drawable.ic_default_user_head_portrait).shaper(CircleShaper())
                .thumbnail(contact.userAvatarUrl).init()
            // A remark name, when set, takes the place of the friend's own name.
            tvName.text = if (contact.remarkName.isNotEmpty()) contact.remarkName else contact.name
            // The blacklist flag is stored as text; only the exact value "true" checks the box.
            cbBlack.isChecked = contact.black == "true"
        }
        viewModel.liveBother.observe(this) { cbBother.isChecked = it }
        // The observers above are registered first, so the values these loads produce reach the
        // views.
        viewModel.loadContact(friendAccount)
        viewModel.getBother(friendAccount)
        // The pin state comes from the friend's local chat-list entry. If there is no entry, the
        // box stays unchecked.
        Db.execute({ findChatList(friendAccount, false, "", 0) }) { chat -> cbTop.isChecked = chat?.top == true }
        bindClicks()
    }

    private fun bindClicks() {
        ivAvatar.onClick { SingleFriendInfoActivityCreator.create(friendAccount).get(this) }
        // A new group with this friend already picked.
        tvAddGroup.onClick { CreateGroupChatActivityCreator.create(friendAccount).get(this) }
        tvFind.onClick {
            FindChatContentActivityCreator.create(friendAccount, User.get().account, false).start(this)
        }
        // The service saves each switch locally and on the server.
        cbTop.onClick {
            // The box has already toggled when onClick runs, so isChecked is the new state, sent
            // as "true" or "false".
            CommonServiceCreator.create(CommonService.CHAT_TOP).friendAccount(friendAccount)
                .flag(cbTop.isChecked.toString()).get(this)
        }
        cbBother.onClick {
            CommonServiceCreator.create(CommonService.CHAT_NO_DISTURBING).friendAccount(friendAccount)
                .flag(cbBother.isChecked.toString()).get(this)
        }
        cbBlack.onClick {
            // The checked state picks joining or leaving the blacklist. The same state is also
            // written to the local flag in the background.
            val black = cbBlack.isChecked
            val type = if (black) CommonService.JOIN_BLACKLIST else CommonService.REMOVE_BLACKLIST
            CommonServiceCreator.create(type).friendAccount(friendAccount).get(this)
            Db.submit { updateFlag(friendAccount, black) }
        }
        tvClear.onClick { confirm(R.string.chat_setting_clear_history) { clearHistory() } }
        tvDelete.onClick { confirm(R.string.chat_setting_delete_friend) { deleteFriend() } }
    }

    /**
     * The action runs only from the positive button, after the dialog has closed.
     */
    private fun confirm(message: Int, action: () -> Unit) {
        CommonDialog.build(this) {
            setMessage(message)
            setPositiveButton(R.string.confirm) {
                close()
                action()
            }
        }.showDialog()
    }

    /** Revokes the whole chat on the server; the local messages go once it succeeds. */
    private fun clearHistory() {
        viewModel.revokeAllMsg(friendAccount).withLoading(this).execute(this)
    }

    /** Deletes the friend and his chat, then goes back to the chat list. */
    private fun deleteFriend() {
        // The server call and the queued local delete are both started before leaving the screen.
        CommonServiceCreator.create(CommonService.DELETE_FRIEND).friendAccount(friendAccount).get(this)
        Db.submit { deletePrivateChat(friendAccount) }
        // CLEAR_TOP returns to the MainActivity in the back stack and drops the screens above it,
        // and finish closes this one.
        startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        finish()
    }
}
