/*
 * Shows the settings list, whose rows come from the view model through liveSetting and whose taps
 * come back as string keys through liveClick. Known keys open their settings screens. The customer
 * service key goes through a view-model request shown with a loading indicator, and its result
 * arrives on liveCustomService, which opens a chat. A footer's logout button shows a confirm
 * dialog that tears down the session and goes to login.
 */
package lxtx.im.design.ui.activity.setting

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import app.im.util.NavBarUtil
import lib.chat.Bus
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withLoading
import lib.chat.sp.SpApp
import lib.chat.ui.activity.BaseListActivity
import lib.yx.YxManager
import lxtx.im.app.R
import lxtx.im.design.ui.activity.chat.ChatActivityCreator
import lxtx.im.design.ui.activity.login.LoginActivity
import lxtx.im.design.ui.dialog.CommonDialog
import lxtx.im.design.viewModel.setting.SettingViewModel
import lxtx.im.facade.SpUser
import lxtx.im.service.CommonServiceCreator
import vector.ext.bind.bindView
import vector.ext.inflate
import vector.ext.startActivity
import vector.ext.ui.setOnClick
import vector.util.Res
import vector.util.StatusBarUtil
import vector.analytics.ActivityLogger

class SettingActivity : BaseListActivity<SettingViewModel>() {
    /**
     * The dialog is built on the first logout tap and reused after that; cancel only closes it.
     */
    private val logoutDialog: CommonDialog by lazy {
        CommonDialog.create(this) {
            setContent(R.string.me_setting_logout)
            addButton(R.string.cancel)
            addButton(R.string.confirm) {
                YxManager.logout(this@SettingActivity)
                // The token is read at the moment of confirming, before the session state is reset
                // below.
                CommonServiceCreator.create(2).token(SpUser.getToken()).get(this@SettingActivity)
                Bus.bus.post(0)
                // The stored new-friend account is cleared and the mobile data flag is turned off,
                // so the next login starts from these defaults.
                SpApp.saveNewFriendAccount("")
                SpApp.setMobileDataSign(false)
                startActivity(LoginActivity::class)
                // Finishing here keeps back navigation from the login screen from returning to
                // settings.
                finish()
            }
        }
    }

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar, R.string.me_setting)
    }

    override fun setViews() {
        super.setViews()
        setBgColor(Res.getColor(R.color.color_eff0f1))
        StatusBarUtil.setStatusBarColor(this, Color.BLACK)
        viewModel.liveSetting.observe(this) { list ->
            viewModel.setItems(list)
            // The whole item list is replaced on each emission, then the adapter is told to
            // redraw.
            viewModel.notifyDataChanged()
        }

        // Any key not matched below is ignored.
        viewModel.liveClick.observe(this) { it ->
            if (it == "SECURITY_CENTER") {
                ActivityLogger.logEvent("Me_security center")
                startActivity(SecurityCenterActivity::class)
            } else if (it == "MESSAGE_NOTICE") {
                startActivity(NewMsgSettingActivity::class)
            } else if (it == "LANGUAGE") {
                startActivity(LanguageActivity::class)
            } else if (it == "PRIVACY") {
                startActivity(PrivacyActivity::class)
            } else if (it == "CUSTOMER_SERVICE") {
                ActivityLogger.logEvent("Me_contact us")
                // If toCustomerService returns null, no request is made and no loading is shown.
                viewModel.toCustomerService()?.withLoading(this)
            }
        }
        viewModel.liveCustomService.observe(this) {
            // The chat opens with the service contact's name and friend account, and with false
            // and 0 as the remaining arguments.
            ChatActivityCreator.create(it.name, it.friendAccount, false, 0).get(this)
        }

        val footer = FooterView(this)
        footer.tvLoginOut.setOnClick {
            logoutDialog.show()
        }
        // The footer sits below all list items.
        addFooterView(footer)
    }

    inner class FooterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
        : FrameLayout(context, attrs, defStyleAttr) {
        val tvLoginOut: TextView by bindView(R.id.setting_tv_login_out)

        init {
            context.inflate(R.layout.layout_setting_foot, this, true)
        }
    }
}
