/*
 * Takes the user through setting the pay password as a small state machine held in liveStep. start
 * chooses the first step. Each submit handles the password for whatever step liveStep holds and
 * moves it on, so start must set liveStep before the first submit. The old password is checked on
 * the server. The new one is kept only in memory between the second and third entry. The final
 * request saves it, marks the stored user as having a pay password and sets liveDone.
 */
package lxtx.im.design.viewModel.wallet

import app.live.ActionLive
import app.live.Live
import app.live.onError
import app.live.onSuccess
import lib.chat.ext.toast
import lib.chat.model.Code
import lib.chat.ui.viewModel.BaseViewModel
import lib.chat.util.SignUtils
import lxtx.im.app.R
import lxtx.im.design.repo.wallet.ChangePwdRepo
import lxtx.im.facade.SpUser
import lxtx.im.model.PayPwd
import lxtx.im.model.User

/**
 * Setting the pay password in steps: [STEP_OLD] checks the current one, [STEP_NEW] takes the new
 * one and [STEP_AGAIN] takes it once more before it is saved.
 */
class ChangePwdViewModel : BaseViewModel() {

    companion object {
        const val STEP_OLD = 0
        const val STEP_NEW = 1
        const val STEP_AGAIN = 2
        /**
         * Every step needs exactly this many characters. Any other length shows a prompt and sends
         * nothing.
         */
        const val LENGTH = 6
    }

    private val repo = ChangePwdRepo()
    /**
     * Plain text from the STEP_NEW entry, compared with the STEP_AGAIN entry. It is overwritten
     * each time the flow returns to STEP_NEW.
     */
    private var newPassword = ""

    val liveStep = Live<Int>()

    /** The new password is saved. */
    val liveDone = Live<Boolean>()

    /**
     * A change starts at the old password once the server says one exists (the request returned
     * runs it); a user without one starts at the new password.
     */
    fun start(step: Int): ActionLive<PayPwd>? {
        // Any step other than STEP_OLD opens at STEP_NEW; for example start(2) also begins at
        // STEP_NEW. Only STEP_OLD asks the server anything.
        liveStep.value = if (step == STEP_OLD) STEP_OLD else STEP_NEW
        if (step != STEP_OLD) return null
        return repo.isExistPayPwd(User.get().account)
                .onSuccess { if (!it.exist) liveStep.value = STEP_NEW }
                .onError { toast(it) }
    }

    /**
     * Takes the password typed on the current step; returns the request to run, or null when the
     * step needs none.
     */
    fun submit(password: String): ActionLive<Code>? {
        if (password.length != LENGTH) {
            toaster().show(R.string.input_pay_pwd_title)
            return null
        }
        val account = User.get().account
        // The else branch handles STEP_AGAIN and also a liveStep that holds no value yet.
        return when (liveStep.value) {
            // The password is encrypted with SignUtils.payPwdEncrypt before it is sent. A wrong
            // password shows a toast and leaves the step at STEP_OLD, so the user types it again.
            STEP_OLD -> repo.verifyPayPwd(account, SignUtils.payPwdEncrypt(password))
                    .onSuccess { liveStep.value = STEP_NEW }
                    .onError { toast(it) }
            STEP_NEW -> {
                // Nothing is sent at this step, which is why null is returned.
                newPassword = password
                liveStep.value = STEP_AGAIN
                null
            }
            else -> {
                if (password != newPassword) {
                    // The two entries differ: start the new password again.
                    toaster().show(R.string.pwd_input_error)
                    liveStep.value = STEP_NEW
                    null
                } else {
                    // Both entries matched, for example "123456" twice, so the encrypted value is
                    // saved. The user flag is set only after the server accepts it.
                    repo.setPayPwd(account, SignUtils.payPwdEncrypt(password))
                            .onSuccess {
                                User.get().payPasswordExist = true
                                // the payments read it from the stored user
                                SpUser.updateUser(User.get())
                                liveDone.value = true
                            }
                            .onError { toast(it) }
                }
            }
        }
    }
}
