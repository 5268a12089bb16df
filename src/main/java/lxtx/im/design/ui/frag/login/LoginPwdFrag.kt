/*
 * Wires the password-login screen to LoginPwdViewModel. findViews looks up the country-code, phone
 * and password views into fields the base fragment holds, binds the password text and the login
 * button's enabled state to the view model, and hooks the clicks. A login tap raises liveDialog
 * and calls login(); when loginLive emits, the dialog flag is cleared and manualLoginNIM() runs,
 * and liveNIMSuccess then shows a toast. The forget-password and phone-login links switch screens
 * through loginModeCallback.
 */
package lxtx.im.design.ui.frag.login

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.live.bindEditText
import app.live.bindEnabled
import lxtx.im.app.R
import lxtx.im.design.viewModel.login.LoginMode
import lxtx.im.design.viewModel.login.LoginPwdViewModel
import lxtx.im.model.User
import vector.ext.ToastUtils
import vector.ext.bind.bind
import vector.ext.ui.hideKeyboard
import vector.analytics.ActivityLogger

class LoginPwdFrag : BaseLoginFragment<LoginPwdViewModel>() {

    // Makes sure the phone input is logged only once
    private var hasEnterPhone = false

    private val tvForgetPwd by bind<TextView>(R.id.login_pwd_tv_forget_pwd)
    private val tvLogin by bind<TextView>(R.id.login_pwd_tv_login)


    private val tvChangePhone by bind<TextView>(R.id.login_pwd_tv_change_phone)

    override fun findViews() {
        layoutType = 1
        // requireView() throws if the fragment has no view yet, so findViews must run only after
        // the layout is inflated.
        layoutCountryCode = requireView().findViewById(R.id.login_pwd_layout_country_code)
        tvCountryCode = requireView().findViewById(R.id.login_pwd_tv_country_code)
        tvCountryName = requireView().findViewById(R.id.login_pwd_tv_country_name)

        etPhone = requireView().findViewById(R.id.login_pwd_et_phone)
        etPwd = requireView().findViewById(R.id.login_pwd_et_pwd)
        ivHidePwd = requireView().findViewById(R.id.login_pwd_iv_hide_pwd)

        etPwd?.bindEditText(viewModel.pwdLive)


        tvLogin.bindEnabled(viewModel.loginEnabledLive)

        // The User value is not used here; the emission only marks the first step as done, so the
        // dialog is cleared before the second step, manualLoginNIM(), starts.
        viewModel.loginLive().observe(this) { info: User ->
            viewModel.liveDialog.value = false
            viewModel.manualLoginNIM()
        }

        viewModel.liveNIMSuccess.observe {
            ToastUtils.show(R.string.login_success_pwd)
        }
        tvLogin.setOnClickListener {
            ActivityLogger.log("Password login_login button")
            // The dialog flag is raised before login() so it covers the request; the loginLive
            // observer clears it.
            viewModel.liveDialog.value = true
            viewModel.login()
        }
        tvForgetPwd.setOnClickListener {
            ActivityLogger.log("Password login_forget password")
            loginModeCallback?.invoke(LoginMode.FORGET_PWD)
        }
        tvChangePhone.setOnClickListener {
            ActivityLogger.log("Password login_mobile phone quick login")
            loginModeCallback?.invoke(LoginMode.LOGIN_PHONE)
        }


        // Done or hardware Enter reuses the button's click path only while the button is enabled,
        // so loginEnabledLive also gates the keyboard route. Returning true consumes the action;
        // false leaves other keys to default handling.
        etPwd?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                etPwd?.hideKeyboard()
                if (tvLogin.isEnabled) {
                    tvLogin.performClick()
                }
                true
            } else false
        }

        viewModel.phoneLive.observe {
            if (!hasEnterPhone) {
                hasEnterPhone = true
                ActivityLogger.log("Password login_enter your mobile number")
            }
        }



    }

    override val layoutId: Int
        get() = R.layout.frag_login_pwd
}
