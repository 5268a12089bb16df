/*
 * The phone switch starts from the value stored in SpApp. Each flip stores the new value locally
 * at once and hands it to CommonService with the phone-show setting type. The blacklist row opens
 * the blacklist search.
 */
package lxtx.im.design.ui.activity.setting

import android.graphics.Color
import android.view.View
import app.im.util.NavBarUtil
import chat.im.view.SetSwitchButton
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.sp.SpApp
import lib.chat.ui.activity.BaseSimpleActivity
import lxtx.im.app.R
import lxtx.im.design.ui.activity.BlacklistSearchActivityCreator
import lxtx.im.service.CommonService
import lxtx.im.service.CommonServiceCreator
import vector.ext.bind.bindView
import vector.ext.ui.setOnClick
import vector.util.StatusBarUtil

/**
 * Privacy: whether friends may see my phone number, and the blacklist.
 */
class PrivacyActivity : BaseSimpleActivity() {
    override val layoutId: Int
        get() = R.layout.activity_privacy

    private val sbShowPhone: SetSwitchButton by bindView(R.id.privacy_sb_show_phone)
    private val layoutBlacklist: View by bindView(R.id.privacy_layout_blacklist)

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar, R.string.setting_privacy)
    }

    override fun setViews() {
        super.setViews()
        StatusBarUtil.setStatusBarColor(this, Color.BLACK)
        // Set before the change listener is attached, so the initial value does not send a
        // request.
        sbShowPhone.setChecked(SpApp.isShowPhone())
        sbShowPhone.setFunction(R.string.privacy_show_phone)
        sbShowPhone.onCheckedChange {
            // The service sends the setting and updates the local contacts once the server accepts.
            SpApp.setShowPhone(it)
            CommonServiceCreator.create(CommonService.SETTING_PHONE_SHOW).isShow(it).get(this)
        }
        layoutBlacklist.setOnClick {
            BlacklistSearchActivityCreator.create(null).start(this)
        }
    }
}
