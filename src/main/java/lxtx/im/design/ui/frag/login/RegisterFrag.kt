/*
 * Wires the registration screen to RegisterViewModel. findViews fills the base fragment's phone,
 * SMS-code, captcha and password fields, binds the SMS code, password and agreement state to the
 * view model, and ties the next button's enabled state to nextEnabledLive. A next tap calls
 * register() under a loading indicator. When registerLive emits, the dialog flag is cleared and
 * loginModeCallback moves on to EDIT_INFO. Each liveBind value is passed to bindInviteInfo with
 * the current context. getSmsType gives the base class this screen's fixed SMS type.
 */
package lxtx.im.design.ui.frag.login

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import lib.chat.ext.withLoading
import app.live.bindEditText
import app.live.bindEnabled
import app.live.bindSelected
import lxtx.im.app.R
import lxtx.im.design.ui.activity.WebViewActivityCreator
import lxtx.im.design.viewModel.login.LoginMode
import lxtx.im.design.viewModel.login.RegisterViewModel
import lxtx.im.model.Register
import lxtx.im.service.CommonServiceCreator
import vector.ext.bind.bind
import vector.ext.ui.hideKeyboard
import vector.ext.ui.setClickListener
import vector.analytics.ActivityLogger
import vector.util.Res

class RegisterFrag : BaseLoginFragment<RegisterViewModel>() {

    // Makes sure the phone input is logged only once
    private var hasEnterPhone = false
    private val tvProtocol by bind<TextView>(R.id.register_tv_protocol)
    /**
     * Unlike the bind delegates, this is a nullable var that stays null until findViews assigns
     * it.
     */
    private var ivAgree: ImageView?= null
    private val tvNext by bind<TextView>(R.id.register_next)

    override fun findViews() {
        layoutType = 3
        layoutCountryCode = requireView().findViewById(R.id.register_layout_country_code)
        tvCountryCode = requireView().findViewById(R.id.register_tv_country_code)
        tvCountryName = requireView().findViewById(R.id.register_tv_country_name)
        etPhone = requireView().findViewById(R.id.register_et_phone)
        etSmsCode = requireView().findViewById(R.id.register_et_sms_code)
        captchaView = requireView().findViewById(R.id.register_captcha_view)
        etPwd = requireView().findViewById(R.id.register_et_pwd)
        ivHidePwd = requireView().findViewById(R.id.register_iv_hide_pwd)
        ivAgree = requireView().findViewById(R.id.register_iv_agree)


        etSmsCode?.bindEditText(viewModel.smsLive)
        etPwd?.bindEditText(viewModel.pwdLive)
        // The selected state follows agreeLive. Taps go through selectAgree() on the view model
        // rather than toggling the view, so the view model alone decides whether the user has
        // agreed.
        ivAgree?.bindSelected(viewModel.agreeLive)

        tvNext.bindEnabled(viewModel.nextEnabledLive)


        val userRegisterLive = viewModel.registerLive

        // The Register payload is ignored; an emission only means registration succeeded.
        userRegisterLive.observe(this) { info: Register ->
            viewModel.liveDialog.value = false
            loginModeCallback?.invoke(LoginMode.EDIT_INFO)
        }

        viewModel.liveBind.observe(this) {
            // requireContext() throws if the fragment is detached when liveBind emits.
            CommonServiceCreator.create(30).bindInviteInfo(it).get(requireContext())
        }

        tvNext.setOnClickListener {
            ActivityLogger.log("Registration_next step")
        // Because of the safe call, nothing is started and no loading is shown when register()
        // returns null.
        viewModel.register()?.withLoading(requireContext())
    }

    tvProtocol.setClickListener {
    ActivityLogger.log("Registration_user agreement")
    // The page title comes from a string resource, not from the loaded page.
    WebViewActivityCreator.create("http://terms.example/wwwapp/user-agreement.html").title(Res.getString(R.string.user_agreement)).get(requireContext())
}

    ivAgree?.setOnClickListener { viewModel.selectAgree() }


    etPwd?.setOnEditorActionListener { v, actionId, event ->
        if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
            etPwd?.hideKeyboard()
            // As on the login screen, the keyboard action triggers next only while nextEnabledLive
            // keeps the button enabled.
            if (tvNext.isEnabled) tvNext.performClick()
            true
        } else false
    }

    viewModel.phoneLive.observe {
        if (!hasEnterPhone) {
            hasEnterPhone = true
            ActivityLogger.log("Registration_enter your mobile number")
        }
    }

}

override val layoutId: Int
    get() = R.layout.frag_register

/**
 * The base class reads this value for this screen; it is constant.
 */
override fun getSmsType(): Int {
    return 2
}
}
