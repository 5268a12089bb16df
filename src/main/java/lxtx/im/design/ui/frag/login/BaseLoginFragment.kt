/*
 * Shared base for login pages that each declare a different subset of the same inputs. setViews
 * calls findViews, then binds only the views it set, so absent fields stay null and are skipped.
 * Input text, SMS sending and country data go to the view model tagged with layoutType. Its live
 * values come back as country text, loading and message dialogs, and the IM login result. Page
 * changes go out through modeCallback, which the hosting screen installs with setFragTypeListener.
 */
package lxtx.im.design.ui.frag.login

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.live.bindEditText
import app.live.onSuccess
import lib.chat.model.CountryCode
import lib.chat.model.CountryInfo
import lib.chat.ui.dialog.LoadingView
import lib.chat.ui.frag.BaseFrag
import lxtx.im.app.R
import lxtx.im.design.ui.activity.CountryCodeActivityCreator
import lxtx.im.design.ui.dialog.CommonDialog
import lxtx.im.design.viewModel.login.BaseLoginViewModel
import lxtx.im.design.viewModel.login.LoginMode
import lxtx.im.design.viewModel.login.OtherFragType
import lxtx.im.extensions.setResend
import lxtx.im.model.User
import vector.design.ui.nav.NavBar
import vector.ext.ToastUtils
import vector.ext.ui.onTextChanged2
import vector.view.CaptchaView

/**
 * A page of the login screen. Subclasses hand their views over in [findViews]; this class wires the
 * parts every page shares: country picker, phone, SMS code with its resend button, password with
 * its show/hide eye, the loading and message dialogs, and, once the IM login succeeds, the jump
 * to the home screen through [LoginFlow].
 */
abstract class BaseLoginFragment<VM : BaseLoginViewModel> : BaseFrag<VM>() {

    /** Same as viewModel. */
    val mViewModel: VM
        get() = viewModel

    val mNavBar: NavBar
        get() = navBar

    /** Which page this is, for the input events: 1 password login, 2 SMS login, 3 register, 4 forgot password. */
    var layoutType = 0

    /**
     * All null until findViews sets them. Every binding step skips a null one, so a page without,
     * say, a password gets no password handling.
     */
    var layoutCountryCode: View? = null
    var tvCountryCode: TextView? = null
    var tvCountryName: TextView? = null
    var etPhone: EditText? = null
    var etSmsCode: EditText? = null
    var captchaView: CaptchaView? = null
    var etPwd: EditText? = null
    var ivHidePwd: ImageView? = null

    val mPhoneInput: EditText?
        get() = etPhone
    val mSmsInput: EditText?
        get() = etSmsCode

    /** Asks the login screen to show another page. */
    var modeCallback: ((LoginMode) -> Unit)? = null

    /** Same as modeCallback. */
    val loginModeCallback: ((LoginMode) -> Unit)?
        get() = modeCallback

    /**
     * Created on the first show, reused after that, and dropped in onDestroy.
     */
    private var loading: LoadingView? = null

    /**
     * Looks up the page's views and sets them here, then binds what is page specific.
     */
    abstract fun findViews()

    /** The SMS type the page's code is sent for; 0 when the page sends none. */
    open fun getSmsType(): Int = 0

    fun setFragTypeListener(listener: (OtherFragType) -> Unit) {
        // Replaces any earlier callback and hands the listener only the page type of each mode.
        modeCallback = { listener(it.fragType) }
    }

    fun setLayoutTag(tag: Int) {
        layoutType = tag
    }

    fun setCountryCodeLayout(view: View?) {
        layoutCountryCode = view
    }

    fun setCountryCodeView(view: TextView?) {
        tvCountryCode = view
    }

    fun setCountryNameView(view: TextView?) {
        tvCountryName = view
    }

    fun setPhoneInput(view: EditText?) {
        etPhone = view
    }

    fun setSmsInput(view: EditText?) {
        etSmsCode = view
    }

    /**
     * The captchaView property already has a JVM setter named setCaptchaView with this signature,
     * so this function needs a different JVM name. Java sees it as bindCaptchaView.
     */
    @JvmName("bindCaptchaView")
    fun setCaptchaView(view: CaptchaView?) {
        captchaView = view
    }

    fun setPwdInput(view: EditText?) {
        etPwd = view
    }

    fun setHidePwdView(view: ImageView?) {
        ivHidePwd = view
    }

    /** The fragment's own content view. */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView")

    override fun setViews() {
        super.setViews()
        // findViews must come first, because the bind steps read the fields it sets. A view set
        // after this point is never bound.
        findViews()
        bindCountry()
        bindInputs()
        bindDialogs()
        bindLogin()
    }

    private fun bindCountry() {
        tvCountryCode?.let { tv -> viewModel.countryNumLive.observe(this) { tv.text = it } }
        tvCountryName?.let { tv -> viewModel.countryNameLive.observe(this) { tv.text = it } }
        viewModel.countryCodeVisibleLive.observe(this) { tvCountryCode?.visibility = it }
        layoutCountryCode?.setOnClickListener {
            // The picked country comes back as an activity result for COUNTRY_CODE.
            CountryCodeActivityCreator.create().get(this, BaseLoginViewModel.COUNTRY_CODE)
        }
    }

    private fun bindInputs() {
        // Two-way: a phone set by the view model, e.g. handed over from another page, is shown too.
        etPhone?.bindEditText(viewModel.phoneLive)
        // layoutType goes with each change, so the view model knows which page's input it is.
        etSmsCode?.onTextChanged2 { viewModel.setSmsEvent(layoutType, it) }
        etPwd?.onTextChanged2 { viewModel.setPasswordEvent(layoutType, it) }

        captchaView?.let { captcha ->
            captcha.setResend()
            captcha.setOnClickListener {
                // sendSms may return null, and then nothing happens. The countdown starts and
                // focus moves to the code input only once the send succeeds.
                viewModel.sendSms(getSmsType())?.onSuccess(this) {
                    captcha.start()
                    etSmsCode?.requestFocus()
                }
            }
        }

        ivHidePwd?.let { eye ->
            eye.isSelected = false
            eye.setOnClickListener {
                // Without a password input, the eye does nothing.
                val input = etPwd ?: return@setOnClickListener
                // Selected means the password is shown in plain text.
                eye.isSelected = !eye.isSelected
                input.transformationMethod = if (eye.isSelected) {
                    HideReturnsTransformationMethod.getInstance()
                } else {
                    PasswordTransformationMethod.getInstance()
                }
                // Puts the cursor back at the end after the switch.
                input.setSelection(input.text.length)
            }
        }
    }

    private fun bindDialogs() {
        // true shows the loading dialog; false hides it.
        viewModel.liveDialog.observe(this) { showLoading(it) }
        // An error message that needs an answer, e.g. a phone that has no account yet.
        viewModel.dialogLive.observe(this) { message ->
            val context = context ?: return@observe
            CommonDialog.build(context) {
                setContent(message)
                addButton(R.string.cancel)
                // Register asks the host for the register page; nothing happens if no callback is
                // installed.
                addButton(R.string.register) { modeCallback?.invoke(LoginMode.REGISTER) }
            }.show()
        }
    }

    private fun bindLogin() {
        viewModel.liveNIMSuccess.observe(this) {
            showLoading(false)
            // An account without a nickname fills in its profile before going on.
            if (this !is EditInfoFrag && User.get().name.isEmpty()) {
                // EditInfoFrag is excluded so that its own login, after the profile is saved, goes
                // straight to LoginFlow instead of reopening the profile page.
                modeCallback?.invoke(LoginMode.EDIT_INFO)
            } else {
                LoginFlow(this).start()
            }
        }
        // Failure and exception end the same way: loading is hidden and a login-failed toast is
        // shown.
        viewModel.liveNIMFail.observe(this) {
            showLoading(false)
            ToastUtils.show(R.string.login_fail)
        }
        viewModel.liveNIMException.observe(this) {
            showLoading(false)
            ToastUtils.show(R.string.login_fail)
        }
    }

    private fun showLoading(show: Boolean) {
        if (show) {
            // When the fragment is not attached, no dialog is shown.
            val context = context ?: return
            val dialog = loading ?: LoadingView(context).also { loading = it }
            dialog.showLoading()
        } else {
            // Hiding before any show does nothing.
            loading?.dismissLoading()
        }
    }

    /** The country and phone this page holds, handed on to the page shown next. */
    fun getCountryInfo(): CountryInfo = viewModel.userInfo()

    /**
     * Counterpart of getCountryInfo: the next page takes the previous page's country and phone.
     */
    fun setCountryInfo(info: CountryInfo) = viewModel.syncData(info)

    /**
     * Takes the country found for the device's location, the same way a picked one is taken.
     */
    fun setCountryCode(code: CountryCode) {
        viewModel.countryMarks = code.countryCode
        // Example: phoneCode 86 is shown as +86, and the country code also becomes visible.
        viewModel.countryNumLive.value = "+" + code.phoneCode
        viewModel.countryCodeVisibleLive.value = View.VISIBLE
        viewModel.countryNameLive.value = code.name
    }

    override fun onDestroy() {
        // Dismissed before super so the dialog does not outlive the page.
        loading?.dismissLoading()
        loading = null
        super.onDestroy()
    }
}
