/*
 * Three rows lead to the same sound list. They differ only in the stored sound they pass and in
 * the type constant that tells the list which setting it edits.
 */
package lxtx.im.design.ui.activity.setting

import android.graphics.Color
import android.view.View
import app.im.util.NavBarUtil
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ui.activity.BaseSimpleActivity
import lxtx.im.app.R
import lxtx.im.model.User
import vector.ext.bind.bindView
import vector.ext.ui.setOnClick
import vector.util.StatusBarUtil

/**
 * New-message notification settings: one row per kind of message, each opening the sound list
 * with the sound stored for that kind (types 0 single chat, 1 group chat, 2 system, as
 * NotifyService reads them).
 */
class NewMsgSettingActivity : BaseSimpleActivity() {
    override val layoutId: Int
        get() = R.layout.activity_new_msg_setting

    private val layoutSingle: View by bindView(R.id.new_msg_layout_single_sound)
    private val layoutGroup: View by bindView(R.id.new_msg_layout_group_sound)
    private val layoutSystem: View by bindView(R.id.new_msg_layout_system_sound)

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar, R.string.message_new_notify)
    }

    override fun setViews() {
        super.setViews()
        StatusBarUtil.setStatusBarColor(this, Color.BLACK)
        // The stored user is read at tap time, so a sound chosen earlier is marked.
        layoutSingle.setOnClick {
            // The stored sound may be absent; the list then marks nothing.
            NotifySoundActivityCreator.create(User.get().sound.singleChatSound, TYPE_SINGLE).get(this)
        }
        layoutGroup.setOnClick {
            NotifySoundActivityCreator.create(User.get().sound.groupChatSound, TYPE_GROUP).get(this)
        }
        layoutSystem.setOnClick {
            NotifySoundActivityCreator.create(User.get().sound.systemSound, TYPE_SYSTEM).get(this)
        }
    }

    /**
     * Compile-time constants, so this screen and the sound list share one numbering for the kinds
     * of message.
     */
    companion object {
        const val TYPE_SINGLE = 0
        const val TYPE_GROUP = 1
        const val TYPE_SYSTEM = 2
    }
}
