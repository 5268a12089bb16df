package lxtx.im.design.ui.activity.wallet

import android.widget.EditText
import android.widget.TextView
import backend.TestBackend
import lxtx.im.app.R
import lxtx.im.logIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 71: the pay password is changed from the pay management screen. */
@RunWith(RobolectricTestRunner::class)
class PayManageTest {
    private val wallet = TestBackend.backend.wallet

    @Test
    fun `the pay password is changed once the old one is confirmed`() {
        val me = logIn("13860000010")
        wallet.purse(me).payPassword = payPassword("111111")
        val manage = open<PayManageActivity>(PayManageActivityCreator.newIntent(RuntimeEnvironment.getApplication()))

        manage.view<TextView>(R.id.paymng_tv_change_paypwd).performClick()
        val change = manage.follow<ChangePwdActivity>()
        change.enter("111111")
        until { change.view<TextView>(R.id.change_pwd_tv_title).text.takeIf { it == change.getString(R.string.bank_card_input_pay_pwd) } }
        change.enter("222222")
        change.enter("222222")

        until { change.isFinishing.takeIf { it } }
        assertEquals(payPassword("222222"), wallet.purse(me).payPassword)
    }

    @Test
    fun `a wrong old pay password does not let it be changed`() {
        val me = logIn("13860000011")
        wallet.purse(me).payPassword = payPassword("111111")
        val change = open<ChangePwdActivity>(ChangePwdActivityCreator.newIntent(RuntimeEnvironment.getApplication(), 0, true))

        change.enter("999999")

        until { lastToast()?.takeIf { it.contains("wrong pay password") } }
        assertEquals(change.getString(R.string.input_pay_pwd_title), change.view<TextView>(R.id.change_pwd_tv_title).text)
        assertEquals(payPassword("111111"), wallet.purse(me).payPassword)
    }

    private fun ChangePwdActivity.enter(password: String) {
        view<EditText>(R.id.change_pwd_et_password).setText(password)
        view<TextView>(R.id.change_pwd_tv_next).performClick()
        lxtx.im.idle(200)
    }
}
