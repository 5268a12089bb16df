/*
 * Gives the view model the message type and the stored sound, then keeps every group of the
 * grouped list expanded.
 */
package lxtx.im.design.ui.activity.setting

import android.graphics.Color
import app.im.util.NavBarUtil
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ui.activity.BaseGroupListActivity
import lxtx.im.app.R
import lxtx.im.design.viewModel.setting.NotifySoundViewModel
import vector.util.StatusBarUtil

/**
 * The notification sounds for one kind of message; the stored one ([soundId]) is marked, and a
 * tap plays a sound and makes it the one for [type] (see NewMsgSettingActivity).
 */
@Creator
class NotifySoundActivity : BaseGroupListActivity<NotifySoundViewModel>() {

    @Arg(optional = true)
    var soundId: Int? = null

    @Arg
    var type: Int = 0

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar, R.string.message_new_notify)
    }

    override fun setViews() {
        super.setViews()
        StatusBarUtil.setStatusBarColor(this, Color.BLACK)
        // Handed over before loading, so the view model knows which setting a tap changes.
        viewModel.type = type
        // Groups are expanded again each time the view model reports a change, and once after the
        // first load, so groups that are rebuilt never show collapsed.
        viewModel.liveChanged.observe(this) { expandAllGroup() }
        viewModel.loadSounds(soundId)
        expandAllGroup()
    }
}
