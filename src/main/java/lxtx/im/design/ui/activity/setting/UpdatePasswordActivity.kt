/*
 * The bound phone comes from the stored user and is used for the SMS request. The two fields and
 * the submit button's enabled state are bound to the view model. The code button requests an SMS
 * of type SMS_TYPE, and on success starts the countdown and moves focus to the code field. Submit
 * asks the view model for the update request and finishes on success.
 */
package lxtx.im.design.ui.activity.setting

import android.graphics.Color
import android.widget.EditText
import android.widget.TextView
import app.im.util.NavBarUtil
import app.live.bindEditText
import app.live.bindEnabled
import app.live.onSuccess
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.request
import lib.chat.ui.activity.BaseActivity
import lxtx.im.app.R
import lxtx.im.design.viewModel.UpdatePasswordViewModel
import lxtx.im.model.User
import vector.ext.bind.bindView
import vector.ext.ui.setOnClick
import vector.util.StatusBarUtil
import vector.view.CaptchaView

/**
 * Changing the login password with an SMS code sent to the bound phone.
 */
class UpdatePasswordActivity : BaseActivity<UpdatePasswordViewModel>() {
    override val layoutId: Int
        get() = R.layout.activity_update_password

    private val tvPhone: TextView by bindView(R.id.update_pwd_tv_phone)
    private val etPassword: EditText by bindView(R.id.update_pwd_et_password)
    private val etSmsCode: EditText by bindView(R.id.update_pwd_et_sms_code)
    private val captcha: CaptchaView by bindView(R.id.update_pwd_captcha)
    private val tvSubmit: TextView by bindView(R.id.update_pwd_tv_submit)

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar, R.string.me_update_password)
    }

    override fun setViews() {
        StatusBarUtil.setStatusBarColor(this, Color.BLACK)
        // Read once at setup, so the number shown and the number texted are the same value.
        val user = User.get()
        tvPhone.text = user.telephone
        // The view model checks and encodes liveSmsCode as the new password and sends
        // livePassword as the SMS code, so the fields are bound that way round.
        etPassword.bindEditText(viewModel.liveSmsCode)
        etSmsCode.bindEditText(viewModel.livePassword)
        tvSubmit.bindEnabled(viewModel.liveSubmit)

        captcha.setOnClick {
            viewModel.getSMSCode(user.telephone, SMS_TYPE).onSuccess(this) {
                captcha.start()
                // Focus goes to the code field, since the code is what the user types next.
                etSmsCode.requestFocus()
            }.request(this)
        }
        tvSubmit.setOnClick {
            // A null from updatePassword means no request is sent and the screen stays open.
            viewModel.updatePassword()?.onSuccess(this) { finish() }?.request(this)
        }
    }

    companion object {
        /** SMS code kind of a password change, for api/v1/sms/send. */
        const val SMS_TYPE = 4
    }
}
