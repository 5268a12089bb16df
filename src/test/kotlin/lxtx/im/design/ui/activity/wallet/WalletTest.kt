/*
 * Checks the wallet screens against the test backend, with each test logging in its own number.
 * Deposits and pay passwords go straight into the backend; then the test opens MyWalletActivity
 * and moves screen by screen with follow. Assertions wait with until for a screen to show a value,
 * and then compare balances read back from the backend. openUsdt and sendScreen chain the shared
 * steps from the wallet to the USDT asset page and on to its send page.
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
import java.math.BigDecimal

/**
 * The wallet shows the total and the coins; a coin shows its balance,
 * its deposit address and sends to an address; the default currency is chosen.
 */
@RunWith(RobolectricTestRunner::class)
class WalletTest {
    private val backend = TestBackend.backend
    private val wallet = backend.wallet

    private fun openWallet() = open<MyWalletActivity>(Intent(RuntimeEnvironment.getApplication(), MyWalletActivity::class.java))

    /** The wallet, then the asset page of its first coin (USDT). */
    private fun openUsdt(): AssetActivity = openWallet().run {
        // Row 1 is the row the tests open as USDT. follow() takes its type, AssetActivity, from
        // the function's declared return type.
        clickRow(1)
        follow()
    }

    @Test
    fun `the wallet shows the total assets and the coins held`() {
        val me = logIn("13860000001")
        wallet.deposit(me, "USDT", "12.5")
        wallet.deposit(me, "BTC", "0.001")

        val screen = openWallet()

        // The total the screen must reach with 12.5 USDT and 0.001 BTC held, the BTC counted at
        // the backend's rate.
        until { screen.view<TextView>(R.id.my_wallet_tv_total_assets).text.takeIf { it.contains("62.5") } }
    }

    @Test
    fun `a coin of the wallet shows its balance and its bills, and a deposit's detail its amount`() {
        val me = logIn("13860000002")
        wallet.deposit(me, "USDT", "7")

        val asset = openUsdt()

        assertEquals("USDT", asset.coinData.coinName)
        until { asset.view<TextView>(R.id.asset_tv_usable).text.takeIf { it.startsWith("7") } }
        // Row 1 of the asset page is taken to be the single deposit bill. Its detail page must
        // carry the same bill id as the backend's first bill.
        asset.clickRow(1)
        val bill = asset.follow<BillDetailsActivity>()
        assertEquals(wallet.purse(me).bills.first().billId, bill.transaction.billId)
        // the deposit is done, so its detail page fills in
        until { bill.view<TextView>(R.id.bill_tv_content).text.takeIf { it.toString() == "7" } }
    }

    @Test
    fun `receiving shows the deposit address of the coin`() {
        val me = logIn("13860000003")
        val asset = openUsdt()

        asset.view<TextView>(R.id.asset_tv_receipt).performClick()
        val receipt = asset.follow<ReceiptActivity>()

        val address = wallet.address(me, wallet.coin("USDT"))
        until { receipt.view<TextView>(R.id.receipt_tv_address).text.takeIf { it == address } }
    }

    @Test
    fun `sending to an address of another wallet moves the amount there`() {
        val me = logIn("13860000004")
        val other = TestBackend.registered("13860000005", "abc123")
        wallet.deposit(me, "USDT", "10")
        wallet.purse(me).payPassword = payPassword()
        val transfer = sendScreen()

        // The address the backend gave the other account for USDT, so the send goes from wallet to
        // wallet. 10 less 4 leaves 6 here and 4 there.
        transfer.view<EditText>(R.id.wallet_transfer_et_address).setText(wallet.address(other, wallet.coin("USDT")))
        transfer.view<EditText>(R.id.wallet_transfer_et_amount).setText("4")
        transfer.view<TextView>(R.id.wallet_transfer_tv_confirm).performClick()
        typePayPassword()

        until { transfer.isFinishing.takeIf { it } }
        assertEquals(BigDecimal("6"), wallet.balance(me, wallet.coin("USDT")).stripTrailingZeros())
        assertEquals(BigDecimal("4"), wallet.balance(other, wallet.coin("USDT")).stripTrailingZeros())
    }

    @Test
    fun `a send above the balance or with a wrong pay password is refused`() {
        val me = logIn("13860000006")
        val other = TestBackend.registered("13860000007", "abc123")
        wallet.deposit(me, "USDT", "3")
        wallet.purse(me).payPassword = payPassword()
        val transfer = sendScreen()
        transfer.view<EditText>(R.id.wallet_transfer_et_address).setText(wallet.address(other, wallet.coin("USDT")))

        transfer.view<EditText>(R.id.wallet_transfer_et_amount).setText("5")
        transfer.view<TextView>(R.id.wallet_transfer_tv_confirm).performClick()
        // 5 is above the balance of 3, so the page refuses it with the lack-of-balance toast right
        // after the click, with no password typed.
        assertEquals(transfer.getString(R.string.wallet_transfer_lack_of_balance), lastToast())

        transfer.view<EditText>(R.id.wallet_transfer_et_amount).setText("2")
        transfer.view<TextView>(R.id.wallet_transfer_tv_confirm).performClick()
        // A wrong pay password on an amount within the balance. The backend's refusal reaches the
        // user as a toast, and the 3 stays.
        typePayPassword("000000")
        until { lastToast()?.takeIf { it.contains("wrong pay password") } }
        assertEquals(BigDecimal("3"), wallet.balance(me, wallet.coin("USDT")).stripTrailingZeros())
    }

    @Test
    fun `the chosen default currency is kept by the wallet`() {
        val me = logIn("13860000008")
        val screen = openWallet()

        screen.view<TextView>(R.id.my_wallet_tv_currency).performClick()
        val select = screen.follow<DefaultCurrencySelectActivity>()
        // Row 2 of the currency list must make the backend store "3" as the default coin id, and
        // the page then closes itself.
        select.clickRow(2)

        until { select.isFinishing.takeIf { it } }
        assertEquals("3", wallet.purse(me).defaultCoinId)
    }

    /**
     * Opens the USDT asset page and its send screen, each time waiting until the balance field has
     * text. This way the screen already holds the available amount before a test types into it.
     */
    private fun sendScreen(): TransferActivity {
        val asset = openUsdt()
        until { asset.view<TextView>(R.id.asset_tv_usable).text.takeIf { it.isNotEmpty() } }
        asset.view<TextView>(R.id.asset_tv_transfer).performClick()
        val screen = asset.follow<TransferActivity>()
        until { screen.view<TextView>(R.id.wallet_transfer_tv_available).text.takeIf { it.isNotEmpty() } }
        return screen
    }
}
