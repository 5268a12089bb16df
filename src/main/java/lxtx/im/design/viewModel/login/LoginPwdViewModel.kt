/*
 * Handles login by phone number and password. Each of the country-number, phone and password
 * observers posts to loginEnabledLive whether all three current live values are non-empty, and a
 * saved country entry prefills the form in init(). login() checks the password, encodes it with
 * PasswordEncoder and starts the repository call, and loginLive() routes the result into
 * loginSuccess. syncData resets the password and disables login.
 */
package lxtx.im.design.viewModel.login

import android.view.View
import lib.chat.ext.toast
import lib.chat.location.PasswordEncoder
import lib.chat.model.CountryInfo
import lib.chat.sp.SpApp
import app.live.ActionLive
import app.live.Live
import app.chat.design.repo.login.LoginRepo
import lxtx.im.model.User
import app.live.onError

/**
 * 通过手机号密码登录
 */
open class LoginPwdViewModel : BaseLoginViewModel() {
    private val loginRepo: LoginRepo = LoginRepo()
    val pwdLive = Live<String>()
    val loginEnabledLive = Live<Boolean>()
    private var password: String? = null

    fun loginLive(): Live<User> {
        val live = loginRepo.loginLive
        live.observe {
            loginSuccess(it)
        }
        return live
    }


    override fun init() {
        super.init()
        // 国家代码手机号 登录按钮可点
        countryNumLive.observe {
            // The readiness check reads the other inputs from their live values, not from cached
            // fields.
            loginEnabledLive.postValue(it.isNotEmpty() && phoneLive.value?.isNotEmpty() == true && pwdLive.value?.isNotEmpty() == true)
        }
        phoneLive.observe {
            loginEnabledLive.postValue(it.isNotEmpty() && countryNumLive.value?.isNotEmpty() == true && pwdLive.value?.isNotEmpty() == true)
        }
        pwdLive.observe {
            // The cached password is what login() reads; syncData clears it.
            password = it
            loginEnabledLive.postValue(pwdLive.value?.isNotEmpty() == true && countryNumLive.value?.isNotEmpty() == true && phoneLive.value?.isNotEmpty() == true)
        }
        // 自动填入保存的手机号
        SpApp.getCountryCode()?.let {
            countryNumLive.value = it.phoneCode
            countryCodeVisibleLive.value = View.VISIBLE
            countryNameLive.value = it.name
            countryCode = it.countryCode
            phoneLive.value = it.telephone
        }

    }

    fun login(): ActionLive<User>? {
        val pwd = password?.trim()
        // checkPsw sees the trimmed copy; on failure no request is made and callers receive null.
        if (!checkPsw(pwd)) return null
        // The encoder receives the stored password as entered, not the trimmed copy.
        val actionLive = loginRepo.loginPwd(phone, PasswordEncoder.encode(password), countryCode)
        actionLive.onError {
            // Error code "505000" shows its message through dialogLive; every other error becomes
            // a toast.
            if ("505000" == it.code) {
                dialogLive.value = it.msg
            } else {
                toast(it)
            }
            // The dialog flag is cleared on every error, although this method never sets it to
            // true itself.
            liveDialog.value = false
        }
        return actionLive
    }

    override fun syncData(countryInfo: CountryInfo) {
        super.syncData(countryInfo)
        password = null
        loginEnabledLive.value = false
    }

}
