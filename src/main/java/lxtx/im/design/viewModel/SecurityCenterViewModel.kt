/*
 * Exposes the signed-in user's phone number and real-name state as observable values, all read
 * from User.get() in refresh(). init() fills them once, and onActivityResult fills them again
 * whenever a screen returns RESULT_OK, so they follow the stored user.
 */
package lxtx.im.design.viewModel

import android.app.Activity
import android.content.Intent
import app.live.Live
import lib.chat.ui.viewModel.BaseViewModel
import lxtx.im.app.R
import lxtx.im.model.User
import vector.util.Res

/**
 * Bound phone number and real-name state of the signed-in user, read from the stored user.
 */
class SecurityCenterViewModel : BaseViewModel() {
    val livePhone = Live<String>()
    val liveIdentificationState = Live<String>()
    val liveIdentificationColor = Live<Int>()

    override fun init() {
        super.init()
        refresh()
    }

    /** UpdatePhoneActivity finishes with RESULT_OK after the new number is stored. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) refresh()
    }

    fun refresh() {
        val user = User.get()
        // With country code 86 and telephone 5551234 this gives "+86 5551234"; an empty country
        // code leaves the bare number.
        livePhone.value = if (user.countryCode.isEmpty()) user.telephone else "+${user.countryCode} ${user.telephone}"
        // 1 not submitted, 2 waiting, 3 passed, 4 refused (see AuthenticateState).
        val (text, color) = when (user.authenticateStatus) {
            2 -> R.string.authenticate_state_wait to R.color.text_f77473
            3 -> R.string.authenticate_state_pass to R.color.text_44c06e
            4 -> R.string.authenticate_state_refused to R.color.text_f77473
            else -> R.string.authenticate_state_no to R.color.text_f77473
        }
        // Resource ids are resolved here, so observers get ready text and a colour value rather
        // than ids.
        liveIdentificationState.value = Res.getString2(text)
        liveIdentificationColor.value = Res.getColor(color)
    }
}
