/*
 * Drives the SMS-code login screen. findViews registers the country, captcha, phone and SMS views
 * with the base fragment, binds the SMS field to LoginPhoneViewModel and enables login from
 * loginEnabledLive. Pressing login calls login(). When loginLive emits, liveDialog is cleared and
 * manualLoginNIM runs, and liveNIMSuccess later shows the success toast.
 */
package lxtx.im.design.ui.frag.login

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.live.bindEditText
import app.live.bindEnabled
import app.live.subscribe
import lxtx.im.app.R
import lxtx.im.design.viewModel.login.LoginMode
import lxtx.im.design.viewModel.login.LoginPhoneViewModel
import vector.ext.ToastUtils
import vector.ext.bind.ViewBinding
import vector.ext.ui.hideKeyboard
import vector.analytics.ActivityLogger

class LoginPhoneFrag : BaseLoginFragment<LoginPhoneViewModel>() {

    private val tvChangePwd: TextView by ViewBinding.bind(this, R.id.login_phone_tv_change_pwd)
    private val tvLogin: TextView by ViewBinding.bind(this, R.id.login_phone_tv_login)

    /**
     * Guards the phoneLive subscription, so the phone-entry event is logged only on the first
     * emission.
     */
    private var hasEnterPhone = false
    override val layoutId = R.layout.frag_login_phone
    override fun getSmsType(): Int = 1

    override fun findViews() {
        setLayoutTag(2)

        setCountryCodeLayout(findViewById(R.id.login_phone_layout_country_code))
        setCountryCodeView(findViewById(R.id.login_phone_tv_country_code))
        setCountryNameView(findViewById(R.id.login_phone_tv_country_name))
        setCaptchaView(findViewById(R.id.login_phone_captcha_view))
        setPhoneInput(findViewById(R.id.login_phone_et_phone))
        setSmsInput(findViewById(R.id.login_phone_et_sms))
        mSmsInput?.bindEditText(mViewModel.smsLive)
        tvLogin.bindEnabled(mViewModel.loginEnabledLive)

        mViewModel.loginLive().observe(this) {
            mViewModel.liveDialog.value = false
            mViewModel.manualLoginNIM()
        }
        // 登录成功。
        mViewModel.liveNIMSuccess.subscribe {
            ToastUtils.showShort(R.string.login_success_pwd)
        }

        // listener
        tvChangePwd.setOnClickListener {
            ActivityLogger.log("SMS login_account password login")
            // Switches the host to password-login mode. Only the log happens if modeCallback is
            // null.
            modeCallback?.invoke(LoginMode.LOGIN_PWD)
        }
        tvLogin.setOnClickListener {
            ActivityLogger.log("SMS login_login button")
            mViewModel.login()
        }
        // Here the keyboard action comes from the phone field, not the SMS field. Done or a
        // hardware Enter hides the keyboard and clicks login only when it is enabled.
        mPhoneInput?.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                mPhoneInput?.hideKeyboard()
                if (tvLogin.isEnabled) tvLogin.performClick()
                true
            } else false
        }

        mViewModel.phoneLive.subscribe {
            if (hasEnterPhone) return@subscribe
            hasEnterPhone = true
            ActivityLogger.log("SMS login_enter your mobile number")
        }
    }
}
