package lxtx.im.design.ui.activity

import lxtx.im.design.ui.activity.wallet.FindPayPwdActivity

/**
 * Verifies the bound telephone with an SMS code, as the pay password reset does, when a
 * withdrawal asks for it; then returns to the page (RESULT_OK).
 */
class VerifyTelephoneActivity : FindPayPwdActivity() {

    override fun onVerified() {
        setResult(RESULT_OK)
        finish()
    }
}
