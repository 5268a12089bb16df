/*
 * Walks from the wallet screen to the bank card list and then to the add-card form, reaching each
 * screen with follow on the screen before it. It fills the holder, bank type, bank name and number
 * fields and clicks finish only once the button is enabled. It then checks that exactly one card,
 * holding the typed number, bank and holder, is stored in the backend purse.
 */
package lxtx.im.design.ui.activity.wallet

import android.content.Intent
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

/** A bank card is linked from the wallet's bank card list. */
@RunWith(RobolectricTestRunner::class)
class BankcardTest {
    private val wallet = TestBackend.backend.wallet

    @Test
    fun `a bank card added from the card list is linked to the account`() {
        val me = logIn("13860000020")
        val walletScreen = open<MyWalletActivity>(Intent(RuntimeEnvironment.getApplication(), MyWalletActivity::class.java))
        walletScreen.view<TextView>(R.id.my_wallet_tv_bank_cards).performClick()
        val cards = walletScreen.follow<BankcardManagementActivity>()

        cards.view<android.view.View>(R.id.bank_layout_add).performClick()
        val add = cards.follow<AddBankCardActivity>()
        add.view<EditText>(R.id.wallet_et_holder_name).setText("Ann")
        add.view<EditText>(R.id.wallet_et_bank_type).setText("Citybank")
        add.view<EditText>(R.id.wallet_et_bank_name).setText("Harbour")
        add.view<EditText>(R.id.wallet_et_bank_number).setText("6222020200112233445")
        // takeIf turns a disabled button into null, so until keeps waiting. until fails after 30 s
        // if the button never enables.
        until { add.view<TextView>(R.id.wallet_tv_finish).isEnabled.takeIf { it } }
        add.view<TextView>(R.id.wallet_tv_finish).performClick()

        // Reaching the card-selection screen marks the add as done. single() throws if zero cards
        // or more than one are stored.
        add.follow<SelectBankCardActivity>()
        val card = wallet.purse(me).cards.single()
        assertEquals("6222020200112233445", card["account"])
        assertEquals("Citybank", card["bank"])
        assertEquals("Ann", card["realName"])
    }
}
