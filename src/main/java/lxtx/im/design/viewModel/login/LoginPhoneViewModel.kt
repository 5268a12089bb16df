/*
 * Drives phone-number plus SMS-code login: observers on the country number, phone and SMS code
 * each post to loginEnabledLive whether all three inputs are non-empty. A saved country entry, if
 * present, prefills the form during init(). login() turns on the progress dialog and asks
 * LoginRepo for a phone login, and loginLive() hooks loginSuccess onto the repository's result.
 */
package lxtx.im.design.viewModel.login

import android.view.View
import lib.chat.ext.toast
import lib.chat.model.CountryInfo
import lib.chat.sp.SpApp
import app.live.ActionLive
import app.live.Live
import app.chat.design.repo.login.LoginRepo
import lxtx.im.model.User
import app.live.onError

class LoginPhoneViewModel : BaseLoginViewModel() {
    private val loginRepo = LoginRepo()
    val smsLive = Live<String>()
    val loginEnabledLive = Live<Boolean>()
    private var smsCode: String? = null

    fun loginLive(): Live<User> {
        val live = loginRepo.loginLive
        live.observe {
            loginSuccess(it)
        }
        return live
    }

    override fun init() {
        super.init()
        // The country-number and phone observers read smsCode from the cached field, so the SMS
        // observer must store it first.
        countryNumLive.observe {
            loginEnabledLive.postValue(it.isNotEmpty() && phone?.isNotEmpty() == true && smsCode?.isNotEmpty() == true)
        }
        phoneLive.observe {
            loginEnabledLive.postValue(it.isNotEmpty() && countryCode?.isNotEmpty() == true && smsCode?.isNotEmpty() == true)
        }
        smsLive.observe {
            smsCode = it
            loginEnabledLive.postValue(it.isNotEmpty() && countryCode?.isNotEmpty() == true && phone?.isNotEmpty() == true)
        }
        // Prefill happens only when SpApp returns a saved entry; countryCode is assigned as a
        // field, not through a live value.
        SpApp.getCountryCode()?.let {
            countryNumLive.value = it.phoneCode
            countryCodeVisibleLive.value = View.VISIBLE
            countryNameLive.value = it.name
            countryCode = it.countryCode
            phoneLive.value = it.telephone
        }
    }

    fun login(): ActionLive<User> = run {
        // The dialog is cleared here only on error; the success path leaves it to whatever
        // observes loginLive.
        liveDialog.value = true
        loginRepo.loginPhone(
            this.countryCode, this.phone, smsCode
        ).onError {
            toast(it)
            liveDialog.value = false
        }
    }

    override fun syncData(countryInfo: CountryInfo) {
        super.syncData(countryInfo)
        // After a country change the old SMS code is dropped and login stays disabled until a new
        // code arrives.
        smsCode = null
        loginEnabledLive.value = false
    }

}
