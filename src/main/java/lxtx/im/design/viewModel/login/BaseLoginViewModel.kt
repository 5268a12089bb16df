/*
 * Holds the shared state and actions for login-style screens: the phone number and the chosen
 * country, shown to the UI through Live fields, and SMS code requests sent through LoginOtherRepo
 * once both values are non-blank. Country and phone come either from a country-picker result in
 * onActivityResult or from a CountryInfo passed to syncData. userInfo packs them back into a
 * CountryInfo, which loginSuccess saves after the user and token. init must run first, because
 * sendSms reads phone, and phone only follows phoneLive through the observer that init registers.
 */
package lxtx.im.design.viewModel.login

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.support.annotation.CallSuper
import android.text.TextUtils
import android.view.View
import lib.chat.ext.toast
import lib.chat.model.Code
import lib.chat.model.CountryCode
import lib.chat.model.CountryInfo
import lib.chat.sp.SpApp
import lib.chat.ui.viewModel.BaseViewModel
import lib.stats.bug.StatsBug
import lib.yx.NimClient
import lib.yx.model.LoginResult
import app.live.ActionLive
import app.live.Live
import lxtx.im.app.R
import app.chat.design.repo.login.LoginOtherRepo
import lxtx.im.facade.SpUser
import lxtx.im.model.User
import app.im.util.VerifyUtils
import vector.analytics.ActivityLogger
import app.live.onError
import app.live.onSuccess

open class BaseLoginViewModel : BaseViewModel() {

    companion object {
        /**
         * onActivityResult reads the picker result only when the request code equals this value.
         */
        const val COUNTRY_CODE = 200
    }

    private val repo = LoginOtherRepo()

    /** 手机号 */
    var phone: String? = null
    val phoneLive = Live<String>()

    /** 国家码；区号如+86 */
    var countryMarks: String? = null

    /** Same as countryMarks. */
    var countryCode: String?
        get() = countryMarks
        set(value) {
            countryMarks = value
        }
    val countryNumLive = Live<String>()

    /** 国家名，如 中国 */
    val countryNameLive = Live<String>()
    val countryCodeVisibleLive = Live<Int>()


    /**
     * These flags make setSmsEvent and setPasswordEvent log at most once for each instance;
     * nothing shown here resets them.
     */
    var hasEnterSms = false
    var hasEnterPassword = false

    val dialogLive = Live<String>()

    @CallSuper
    override fun init() {
        // syncData sets phoneLive rather than phone, so the phone it supplies reaches phone only
        // through this observer.
        phoneLive.observe {
            phone = it
        }
    }

    /**
     * 发短信验证码
     */
    val sendSmsLive = repo.smsLive
    fun sendSms(smsType: Int): ActionLive<Code>? {
        // Returns null without making a request when validation fails, so callers must handle a
        // null result.
        if (!validatePhoneInput()) return null
        val live = repo.sendSms(countryMarks, phone, smsType)
        live.onError {
            // Error 505000 appears as a dialog only while needRegister returns true, which is the
            // default; subclasses that return false show it as a toast instead.
            if (needRegister() && "505000" == it.code) {
                // 该错误码通过对话框提示
                dialogLive.value = it.msg
            } else {
                toast(it)
            }
        }
        return live
    }


    /**
     * 保存登录成功的用户信息
     */
    protected fun loginSuccess(user: User) {
        SpUser.updateUser(user)
        SpUser.saveTokenID(user.userToken)
        StatsBug.setAccount(user.account)
        // the next login page shows the country and phone this login used
        SpApp.saveCountryCode(userInfo())
    }

    /**
     * 检查输入的密码格式
     */
    protected fun checkPsw(pwd: String?): Boolean {
        // A null password fails without any toast; only the trimmed text is checked.
        pwd ?: return false

        if (!VerifyUtils.checkPsw(pwd.trim()))  {
            // Sets liveDialog to false before the error toast is shown.
            liveDialog.value = false
            toaster().show(R.string.pwd_input_error)
            return false
        }
        return true
    }


    /**
     * 检查登录的参数
     */
    private fun validatePhoneInput(): Boolean {
        // Because of the != false check, null and blank both fail: null?.trim() gives null, and
        // null != false is true; for "  ", trim gives "", so isEmpty() is true.
        if (phone?.trim()?.isEmpty() != false) {
            toaster().show(R.string.login_tips_phone)
            return false
        }

        if (countryMarks?.trim()?.isEmpty() != false) {
            toaster().show(R.string.login_tips_country_code)
            return false
        }

        return true
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled or failed result changes nothing.
        if (resultCode != Activity.RESULT_OK) return

        if (requestCode == COUNTRY_CODE) {
            val data1 =
                data?.getParcelableExtra<Parcelable>("result") as? CountryCode
            if (data1 != null) {
                countryMarks = data1.countryCode
                // Adds a "+" here, so phoneCode 86 becomes "+86"; syncData publishes phoneCode
                // exactly as given.
                countryNumLive.value = "+" + data1.phoneCode
                countryCodeVisibleLive.value= View.VISIBLE
                countryNameLive.value = data1.name
            }
        }
    }


    @CallSuper
    open fun syncData(countryInfo: CountryInfo) {
        val code = countryInfo.countryCode
        // An empty code clears countryMarks and hides the country control, but phoneCode and name
        // below are still published.
        if (TextUtils.isEmpty(code)) {
            // 为空则隐藏控件
            countryMarks = null
            countryCodeVisibleLive.value = View.GONE
        } else {
            countryMarks = code
            countryCodeVisibleLive.value = View.VISIBLE
        }

        countryNumLive.value = countryInfo.phoneCode
        countryNameLive.value = countryInfo.name

        val telephone = countryInfo.telephone
        if (TextUtils.isEmpty(telephone)) {
            // An empty telephone clears phone directly but leaves the last value in phoneLive.
            phone = null
        } else {
            phoneLive.value = telephone
        }
    }

    /**
     * 登录NIM
     */
    val liveNIMSuccess = Live<LoginResult>()
    val liveNIMFail = Live<Int>()
    val liveNIMException = Live<Throwable>()
    fun manualLoginNIM() {
        // The NIM id and token come from User; each outcome goes to its own Live, and the failure
        // code is converted to Int.
        NimClient.login(User.getNIMId(), User.getNIMToken())
                .onSuccess { liveNIMSuccess.value = it }
                .onFailed { liveNIMFail.value = it.toInt() }
                .onException { liveNIMException.value = it }
    }

    val liveDialog = Live<Boolean>()

    protected open fun needRegister(): Boolean = true


    /**
     * Null values become "", so the saved CountryInfo never holds null in these four fields;
     * phoneCode keeps the "+" when it was set from the picker.
     */
    open fun userInfo(): CountryInfo {
        return CountryInfo().apply {
            countryCode = this@BaseLoginViewModel.countryMarks ?: ""
            telephone = this@BaseLoginViewModel.phone ?: ""
            phoneCode = this@BaseLoginViewModel.countryNumLive.value ?: ""
            name = this@BaseLoginViewModel.countryNameLive.value ?: ""
        }
    }


    fun setSmsEvent(smsType: Int, code: String) {
        // The flag is set even for a type that maps to no event, for example 1, so a later call
        // with type 2 logs nothing.
        if ( !hasEnterSms && code.isNotEmpty()) {
            val event = when (smsType) {
                2 -> "SMS login_enter SMS verification code"
                3 -> "Registration_enter SMS verification code"
                4 -> "Retrieve password_enter SMS verification code"
                else -> ""
            }
            if (event.isNotEmpty())
                ActivityLogger.log(event)
            hasEnterSms = true
        }
    }

    fun setPasswordEvent(loginType: Int, text: String) {
        // Password types 1, 3 and 4 map to events; as with SMS, the first non-empty input uses up
        // the flag whatever its type.
        if ( !hasEnterPassword && text.isNotEmpty()) {
            val event = when (loginType) {
                1 -> "Password login_enter your password"
                3 -> "Registration_input password"
                4 -> "Retrieve password_enter a new password"
                else -> ""
            }
            if (event.isNotEmpty())
                ActivityLogger.log(event)
            hasEnterPassword = true
        }
    }
}
