/*
 * Supports recovering a payment password by passing captcha checks and SMS-code requests to
 * FindPayPwdRepo, showing any error as a toast. A separate local check on the entered SMS code
 * reports success through liveCodeComplete.
 */
package lxtx.im.design.viewModel.wallet

import app.net.ELive
import lib.chat.ext.toast
import lib.chat.model.Code
import lib.chat.ui.viewModel.BaseViewModel
import app.live.Live
import app.live.doAction
import app.live.observeError
import lxtx.im.app.R
import lxtx.im.design.repo.wallet.FindPayPwdRepo
import lxtx.im.model.groupChat.LoginPhoneMessage

class FindPayPwdViewModel : BaseViewModel() {

    private val findPayRwdRepo = FindPayPwdRepo()

    fun checkCaptcha(message: LoginPhoneMessage, type: Int) : ELive<Code> {
        return findPayRwdRepo.checkCaptcha(message, type).doAction(action = {
        }).observeError(onError = {
            toast(it)
        })
    }

    //获取短信验证码
    fun getSMSCode(countryCode: String, telephone: String, type: Int) : ELive<Code> {
        // On failure, the error is toasted and the same SMS request is sent once more.
        return findPayRwdRepo.getSMS(countryCode, telephone ,type).doAction(action = {
        }).observeError(onError = {
            toast(it)
            //再次请求
            findPayRwdRepo.getSMS(countryCode, telephone, type)
        })
    }

    /**
     * 检查数据是否填写完整
     */
    fun checkDataComplete(smsCode: String) {
        // A code of only spaces counts as empty, so the hint is shown and liveCodeComplete is left
        // unchanged.
        if (smsCode.trim().isEmpty()) {
            toaster().show(R.string.login_hint_sms_text)
            return
        }

        // This only ever sets true; nothing here resets it to false.
        liveCodeComplete.value = true
    }

    /**
     * 验证码是否完整
     */
    val liveCodeComplete: Live<Boolean> = Live()

}
