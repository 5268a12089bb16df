/*
 * Holds the password-change form. Observers registered in init keep liveSubmit in step with the
 * password and SMS code, so they only react after init has run. getSMSCode asks the repo for a
 * code using the current user's country code. updatePassword checks the input, then sends the
 * update and toasts the outcome.
 */
package lxtx.im.design.viewModel

import lxtx.im.app.R
import lxtx.im.design.repo.UpdatePasswordRepo
import lxtx.im.model.User
import app.im.util.VerifyUtils
import app.live.Live
import app.live.observe
import app.live.observeError
import lib.chat.ext.toast
import lib.chat.location.PasswordEncoder
import lib.chat.model.Code
import lib.chat.ui.viewModel.BaseViewModel
import vector.ext.isEmpty

class UpdatePasswordViewModel : BaseViewModel() {
    val repo = UpdatePasswordRepo()

    //获取验证码
    val liveCode = Live<Boolean>()

    //密码
    val livePassword = Live<String>()

    //验证码
    val liveSmsCode = Live<String>()

    //是否可提交
    val liveSubmit = Live<Boolean>()

    /**
     * Each observer combines its new value with the other field's current value, so liveSubmit is
     * true only when both are non-empty.
     */
    override fun init() {
        livePassword.observe {
            liveSubmit.value = !isEmpty(liveSmsCode.value) && !isEmpty(it) && !isEmpty(liveSmsCode.value)
        }
        liveSmsCode.observe {
            liveSubmit.value = !isEmpty(livePassword.value) && !isEmpty(it)
        }
    }
    //获取验证码
    fun getSMSCode(telephone: String, type: Int) = repo.getSMS(User.get().countryCode, telephone, type).apply {
        observeError(onError = {
            toast(it)
        })
    }
    //提交
    fun updatePassword() = if (!VerifyUtils.checkPsw(liveSmsCode.value?.trim() ?: "")) {
        // Returning null here means the caller gets no request to observe.
        toaster().show(R.string.pwd_input_error)
        null
    } else
        repo.updatePassword(PasswordEncoder.encode(liveSmsCode.value), livePassword.value).apply {
            observe {
                toaster().show(R.string.me_update_password_successful)
            }.observeError(onError = {
                toast(it)
            })
        }

}
