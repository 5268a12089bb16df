/*
 * Drives the forgot-password screen: each field's Live feeds an observer that recomputes whether
 * submit is allowed, and the password and SMS observers also cache their values. forgetPwd sends
 * the encoded password, phone, country code and SMS code to the repository. init must run before
 * any input, because it registers the observers and then prefills the saved country and phone
 * through them. syncData clears the cached password and code and disables submit.
 */
package lxtx.im.design.viewModel.login

import android.view.View
import app.live.ActionLive
import app.live.Live
import lib.chat.ext.toast
import lib.chat.location.PasswordEncoder
import lib.chat.model.CountryInfo
import lib.chat.sp.SpApp
import app.chat.design.repo.login.ForgetPwdRepo
import lxtx.im.model.User

class ForgetPwdViewModel : BaseLoginViewModel() {

    val repo = ForgetPwdRepo()
    private var sms: String? = null
    private var pwd: String? = null

    val pwdLive = Live<String>()
    val smsLive = Live<String>()
    val submitEnabledLive = Live<Boolean>()
    val forgetPwdLive = repo.forgetPwdLive

    override fun needRegister(): Boolean {
        return false
    }

    override fun init() {
        super.init()

        // Submit is enabled only while every field is filled in
        countryNumLive.observe {
            // Each observer checks its own new value plus the cached others; for example, country
            // number "86", phone "123" and password "abc" with no SMS code yet gives false.
            val enabled = it.length > 0 && (phone?.length ?: 0) > 0 && (pwd?.length ?: 0) > 0 && (sms?.length ?: 0) > 0
            submitEnabledLive.postValue(enabled)
        }

        phoneLive.observe {
            val enabled = it.length > 0 && countryCode?.length ?: 0 > 0 && (pwd?.length ?: 0) > 0 && (sms?.length ?: 0) > 0
            submitEnabledLive.postValue(enabled)
        }

        pwdLive.observe {
            pwd = it
            val enabled = it.length > 0 && countryCode?.length ?: 0 > 0 && (phone?.length ?: 0) > 0 && (sms?.length ?: 0) > 0
            submitEnabledLive.postValue(enabled)
        }

        smsLive.observe {
            sms = it
            val enabled = it.length > 0 && countryCode?.length ?: 0 > 0 && (phone?.length ?: 0) > 0 && (pwd?.length ?: 0) > 0
            submitEnabledLive.postValue(enabled)
        }

        // Prefill runs after the observers are registered, so the stored values pass through them;
        // pwd and sms are still null at this point, so submit stays disabled.
        SpApp.getCountryCode()?.let { countryInfo ->
            countryNumLive.value = countryInfo.phoneCode
            countryCodeVisibleLive.value = View.VISIBLE
            countryNameLive.value = countryInfo.name
            countryCode = countryInfo.countryCode
            phoneLive.value = countryInfo.telephone
        }
    }

    /**
     * Returns null without calling the repository when checkPsw rejects the trimmed password;
     * otherwise errors are shown as toasts and the request's live result is returned.
     */
    fun forgetPwd(): ActionLive<User>? {
        pwd?.trim().let {
            if (!checkPsw(it)) {
                return null
            }
        }

        val encode = PasswordEncoder.encode(pwd)
        val liveData = repo.forgetPwd(encode, phone, countryCode, sms)
        liveData.observeError { toast(it) }
        return liveData
    }

    override fun syncData(countryInfo: CountryInfo) {
        super.syncData(countryInfo)
        pwd = null
        sms = null
        submitEnabledLive.value = false
    }
}
