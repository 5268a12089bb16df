/*
 * Collects the registration form from LiveData fields and keeps Next in step with it. init
 * observes the country number, phone, SMS and password, and mirrors the last two into private
 * fields that updateNext reads synchronously; every change recomputes Next. register checks
 * consent and the password, encodes the password and sends the form through RegisterRepo, whose
 * result is also on registerLive.
 */
package lxtx.im.design.viewModel.login

import android.view.View
import app.chat.design.repo.login.RegisterRepo
import app.live.ActionLive
import app.live.Live
import app.live.onError
import app.live.onSuccess
import lib.chat.ext.toast
import lib.chat.location.PasswordEncoder
import lib.chat.model.CountryInfo
import lib.chat.sp.SpApp
import lxtx.im.facade.SpUser
import lxtx.im.model.LoginInfo
import lxtx.im.model.Register
import vector.util.DeviceInfo

/**
 * Registers an account with phone, SMS code and password; Next is enabled only while all are
 * filled in and the user agreement is accepted.
 */
class RegisterViewModel : BaseLoginViewModel() {

    private val repo = RegisterRepo()

    val smsLive = Live<String>()
    val pwdLive = Live<String>()
    val agreeLive = Live<Boolean>()
    val nextEnabledLive = Live<Boolean>()
    val registerLive: Live<Register> = repo.register

    /** Invite info found on the clipboard, bound to the new account after it is registered. */
    val liveBind = Live<String>()

    /**
     * Copies of smsLive and pwdLive, written by the observers in init and cleared by syncData.
     */
    private var sms: String? = null
    private var pwd: String? = null
    private var agree = false

    override fun init() {
        super.init()
        countryNumLive.observe { updateNext() }
        phoneLive.observe { updateNext() }
        smsLive.observe {
            sms = it
            updateNext()
        }
        pwdLive.observe {
            pwd = it
            updateNext()
        }
        agreeLive.value = agree
        // A country stored earlier prefills the country fields; with none stored they stay empty,
        // so Next stays off until a country is chosen.
        SpApp.getCountryCode()?.let {
            countryNumLive.value = it.phoneCode
            countryCodeVisibleLive.value = View.VISIBLE
            countryNameLive.value = it.name
            countryCode = it.countryCode
        }
    }

    private fun updateNext() {
        val filled = countryNumLive.value?.isNotEmpty() == true && phone?.isNotEmpty() == true &&
                sms?.isNotEmpty() == true && pwd?.isNotEmpty() == true
        // For example, all four fields filled with the agreement off gives false, and an empty
        // phone gives false whatever else is set.
        nextEnabledLive.postValue(filled && agree)
    }

    fun selectAgree() {
        // Toggles, so a second tap withdraws consent and disables Next.
        agree = !agree
        agreeLive.value = agree
        updateNext()
    }

    /**
     * Returns null, sending nothing, when the agreement is not accepted or the password is not
     * valid.
     */
    fun register(): ActionLive<Register>? {
        if (!agree) return null
        val password = pwd?.trim()
        // The same trimmed password is checked and then encoded, so leading and trailing spaces
        // never reach the server.
        if (!checkPsw(password)) return null
        return repo.register(PasswordEncoder.encode(password), phone, countryCode, sms)
            .onSuccess {
                // The profile page that follows sends its request as the new account
                SpUser.saveTokenID(it.userToken)
                // Any non-blank clipboard text is passed on as the invite; its form is not
                // checked.
                val invite = DeviceInfo.clipboardText()
                if (!invite.isNullOrBlank()) liveBind.value = invite
            }
            .onError { toast(it) }
    }

    /** What was entered, for the profile page that logs in after registering. */
    fun loginInfo(): LoginInfo = LoginInfo().apply {
        phone = this@RegisterViewModel.phone ?: ""
        // Trimmed as in register, so the later login uses the same password that was registered.
        pwd = this@RegisterViewModel.pwd?.trim() ?: ""
        countryCode = this@RegisterViewModel.countryCode ?: ""
        name = countryNameLive.value ?: ""
        phoneCode = countryNumLive.value ?: ""
    }

    override fun syncData(countryInfo: CountryInfo) {
        super.syncData(countryInfo)
        // A new country clears the code and password typed so far.
        sms = null
        pwd = null
        nextEnabledLive.value = false
    }
}
