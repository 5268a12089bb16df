/*
 * Drives the password-reset screen. findViews registers the country, phone, SMS, captcha and
 * password views with the base fragment and binds the SMS and password fields to
 * ForgetPwdViewModel. It also enables submit from submitEnabledLive. Submitting calls forgetPwd.
 * When forgetPwdLive emits, a toast shows and modeCallback switches back to password login.
 */
package lxtx.im.design.ui.frag.login

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import lib.chat.ext.withLoading
import app.live.bindEditText
import app.live.bindEnabled
import app.live.subscribe
import lxtx.im.app.R
import lxtx.im.design.viewModel.login.ForgetPwdViewModel
import lxtx.im.design.viewModel.login.LoginMode
import vector.ext.ToastUtils
import vector.ext.bind.ViewBinding
import vector.ext.ui.hideKeyboard
import vector.fit.DensityConverter
import vector.analytics.ActivityLogger

/**
 * 忘记密码。
 */
class ForgetPwdFrag : BaseLoginFragment<ForgetPwdViewModel>() {

    private val tvSubmit: TextView by ViewBinding.bind(this, R.id.forget_pwd_tv_submit)

    /**
     * Set on the first phoneLive emission, so the phone-entry event is logged only once per
     * fragment instance.
     */
    private var hasEnterPhone = false
    override val layoutId = R.layout.frag_forget_pwd
    override fun getSmsType(): Int = 3

    override fun initNavBar() {
        // Logs the back tap and asks the host for password-login mode. If modeCallback is null,
        // only the log happens.
        mNavBar.leftLayout.setIcon(R.drawable.login_ic_back) {
            ActivityLogger.log("Retrieve password_return")
            modeCallback?.invoke(LoginMode.LOGIN_PWD)
        }
        mNavBar.mid.setTitle(R.string.retrieve_pwd_text, R.color.white, DensityConverter.dp2px(18))
        mNavBar.background = null
        // The params are changed to a 60dp height and assigned back, which applies the new height.
        mNavBar.layoutParams.also {
            it.height = DensityConverter.dp2px(60)
            mNavBar.layoutParams = it
        }
    }

    override fun findViews() {
        setLayoutTag(4)
        setCountryCodeLayout(findViewById(R.id.forget_pwd_layout_country_code))
        setCountryCodeView(findViewById(R.id.forget_pwd_tv_country_code))
        setCountryNameView(findViewById(R.id.forget_pwd_tv_country_name))
        setPhoneInput(findViewById(R.id.forget_pwd_et_phone))
        setSmsInput(findViewById(R.id.forget_pwd_et_sms))
        setCaptchaView(findViewById(R.id.forget_pwd_captcha_view))
        setPwdInput(findViewById(R.id.forget_pwd_et_pwd))
        setHidePwdView(findViewById(R.id.forget_pwd_iv_hide_pwd))
        etPwd?.bindEditText(mViewModel.pwdLive)
        mSmsInput?.bindEditText(mViewModel.smsLive)

        tvSubmit.bindEnabled(mViewModel.submitEnabledLive)
        mViewModel.forgetPwdLive.observe(this) {
            ToastUtils.showShort(R.string.send_retrieve_success)
            modeCallback?.invoke(LoginMode.LOGIN_PWD)
        }

        // listener
        tvSubmit.setOnClickListener {
            ActivityLogger.log("Retrieve password_submission")
            // forgetPwd may return null, and then no loading is shown. Success is handled by the
            // forgetPwdLive observer.
            mViewModel.forgetPwd()?.withLoading(requireContext())
        }
        mSmsInput?.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                mSmsInput?.hideKeyboard()
                if (tvSubmit.isEnabled) tvSubmit.performClick()
                return@setOnEditorActionListener true
            }
            false
        }
        mViewModel.phoneLive.subscribe {
            if (hasEnterPhone) {
                return@subscribe
            }
            hasEnterPhone = true
            ActivityLogger.log("Retrieve password_enter your mobile number")
        }
    }
}
