/*
 * Covers the pay password flows against the backend wallet: changing it after the old one is
 * confirmed, refusing a wrong old one, setting a first one and spending with it, and turning on
 * free pay. Passwords are compared in the form payPassword produces, the form the purse holds.
 * Every entry goes through enter, which idles after clicking next so the screen can move on before
 * the next entry is typed.
 */
package lxtx.im.design.ui.activity.wallet

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.im.util.GlobalConfigUtil
import backend.TestBackend
import lib.chat.sp.SpApp
import lxtx.im.app.R
import lxtx.im.design.ui.activity.MainActivity
import lxtx.im.logIn
import lxtx.im.runServices
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal

/** The pay password is set or changed from the pay management screen. */
@RunWith(RobolectricTestRunner::class)
class PayManageTest {
    private val wallet = TestBackend.backend.wallet

    @Test
    fun `the pay password is changed once the old one is confirmed`() {
        val me = logIn("13860000010")
        // Putting a password in the purse directly gives the account an existing one, so the
        // change screen first asks for the old password.
        wallet.purse(me).payPassword = payPassword("111111")
        val manage = open<PayManageActivity>(PayManageActivityCreator.newIntent(RuntimeEnvironment.getApplication()))

        manage.view<TextView>(R.id.paymng_tv_change_paypwd).performClick()
        val change = manage.follow<ChangePwdActivity>()
        // This first entry is the old password. The title switching to the new-password prompt
        // shows it was accepted, and the next two entries are the new password and its repeat.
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

        // The wrong entry must produce the error toast. The title must stay on the first prompt
        // and the stored password must stay unchanged.
        until { lastToast()?.takeIf { it.contains("wrong pay password") } }
        assertEquals(change.getString(R.string.input_pay_pwd_title), change.view<TextView>(R.id.change_pwd_tv_title).text)
        assertEquals(payPassword("111111"), wallet.purse(me).payPassword)
    }

    @Test
    fun `a new user's first pay password is set at once, and a transfer then goes through with it`() {
        val me = logIn("13860000012")
        val friend = TestBackend.registered("13860000013", "abc123")
        TestBackend.backend.friends.befriend(me, friend)
        // No pay password is stored for this account, so the change screen goes straight to the
        // new-password prompt, as the wait below checks.
        wallet.deposit(me, "USDT", "5")
        val manage = open<PayManageActivity>(PayManageActivityCreator.newIntent(RuntimeEnvironment.getApplication()))

        manage.view<TextView>(R.id.paymng_tv_change_paypwd).performClick()
        val change = manage.follow<ChangePwdActivity>()
        until { change.view<TextView>(R.id.change_pwd_tv_title).text.takeIf { it == change.getString(R.string.bank_card_input_pay_pwd) } }
        change.enter(PAY_PASSWORD)
        change.enter(PAY_PASSWORD)
        until { change.isFinishing.takeIf { it } }
        assertEquals(payPassword(), wallet.purse(me).payPassword)

        val transfer = open<TransferAccountActivity>(TransferAccountActivityCreator.newIntent(RuntimeEnvironment.getApplication(), friend.account, "Bob", ""))
        // The wait returns USDT's index once the transfer screen's coin list holds it. pickCoin
        // then clicks that same index in the coin dialog.
        val usdt = until { transfer.viewModel.liveAssetList.value?.indexOfFirst { it.coinName == "USDT" }?.takeIf { it >= 0 } }
        transfer.view<View>(R.id.transfer_account_ll_coin).performClick()
        pickCoin(usdt)
        transfer.view<EditText>(R.id.transfer_account_et_amount).setText("2")
        transfer.view<TextView>(R.id.transfer_account_tv_confirm).performClick()
        // The wait finds the latest dialog that is showing and clicks its confirm button.
        // typePayPassword then looks for the password grid.
        until { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(R.id.dialog_pay_tv_confirm_pay) }.performClick()
        // Idling 100 ms lets the grid dialog show before the password is typed.
        lxtx.im.idle(100)
        typePayPassword()

        until { transfer.isFinishing.takeIf { it } }
        // stripTrailingZeros makes a balance stored as 2.00 compare equal to 2.
        assertEquals(BigDecimal("2"), wallet.balance(friend, wallet.coin("USDT")).stripTrailingZeros())
    }

    @Test
    fun `the free-pay switch asks for the pay password and turns free pay on with it`() {
        val me = logIn("13860000014")
        wallet.purse(me).payPassword = payPassword()
        // the home screen fetches the app's settings, without which the free-pay row stays hidden; the
        // settings an earlier test kept go first, so the wait ends with this fetch, whose notice sets
        // the switch again
        SpApp.saveGlobalConfig("")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // runServices inside the wait keeps the settings fetch moving. The wait ends once
        // GlobalConfigUtil.config is non-null.
        until { runServices(); GlobalConfigUtil.config }
        val manage = open<PayManageActivity>(PayManageActivityCreator.newIntent(RuntimeEnvironment.getApplication()))

        // Clicking the switch asks for the pay password. The wait then polls the backend account's
        // freePay flag until it turns true.
        manage.view<View>(R.id.set_switch_button).performClick()
        typePayPassword()

        until { me.freePay.takeIf { it } }
    }

    /**
     * Each entry replaces the field's text and clicks next. The 200 ms idle lets the following
     * step show before the next call.
     */
    private fun ChangePwdActivity.enter(password: String) {
        view<EditText>(R.id.change_pwd_et_password).setText(password)
        view<TextView>(R.id.change_pwd_tv_next).performClick()
        lxtx.im.idle(200)
    }
}
