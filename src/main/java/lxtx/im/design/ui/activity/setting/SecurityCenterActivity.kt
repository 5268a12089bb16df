/*
 * Shows the security center screen, where three rows open the identity result, password change and
 * phone change screens. Two text views follow view-model live values for the phone and the
 * identification state and its color. The phone change screen is started for a result with this
 * activity's request code. The view model is refreshed from outside through the bus subscription
 * set up at the end of setViews.
 */
package lxtx.im.design.ui.activity.setting

import android.arch.lifecycle.Lifecycle
import android.graphics.Color
import android.widget.TextView
import app.im.util.NavBarUtil
import lib.chat.Bus
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ui.activity.BaseActivity
import lxtx.im.app.R
import lxtx.im.design.viewModel.SecurityCenterViewModel
import vector.ext.bind.bindView
import vector.ext.startActivity
import vector.ext.startActivityForResult
import vector.ext.ui.setOnClick
import vector.util.StatusBarUtil
import app.live.bindText
import app.live.bindTextColor
import android.view.View

class SecurityCenterActivity : BaseActivity<SecurityCenterViewModel>() {
    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar, R.string.me_security_center)
    }

    override val layoutId: Int
        get() = R.layout.activity_security_center

    /**
     * Each view is looked up lazily by id on first access, so it is only usable once the layout
     * from layoutId is in place.
     */
    private val tvIdentification: TextView by bindView(R.id.security_center_tv_identification_state)
    private val layoutIdentification: View by bindView(R.id.security_center_layout_identification)
    private val layoutChangePwd: View by bindView(R.id.security_center_layout_change_pwd)
    private val tvPhone: TextView by bindView(R.id.security_center_tv_phone)
    private val layoutPhone: View by bindView(R.id.security_center_layout_phone)

    override fun setViews() {
        StatusBarUtil.setStatusBarColor(this, Color.BLACK)
        layoutIdentification.setOnClick {
            startActivity(AuthenticateResultActivity::class)
        }
        layoutChangePwd.setOnClick {
            startActivity(UpdatePasswordActivity::class)
        }
        layoutPhone.setOnClick {
            // Unlike the other two rows, this one expects a result back, tagged with REQUEST_CODE
            // 100.
            startActivityForResult(UpdatePhoneActivity::class, REQUEST_CODE)
        }

        tvPhone.bindText(viewModel.livePhone)
        tvIdentification.bindText(viewModel.liveIdentificationState)
        // The identification row takes both its text and its color from the view model, so state
        // and color stay in step.
        tvIdentification.bindTextColor(viewModel.liveIdentificationColor)

        // Reload whenever bus event 53 is posted, until the activity is destroyed
        Bus.bus.with(this).until(Lifecycle.Event.ON_DESTROY).ids(53).subscribe { viewModel.refresh() }
    }

    companion object {
        const val REQUEST_CODE = 100
    }
}
