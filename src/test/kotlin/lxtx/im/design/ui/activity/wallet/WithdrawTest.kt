package lxtx.im.design.ui.activity.wallet

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import backend.TestBackend
import backend.Wallet
import lxtx.im.app.R
import lxtx.im.logIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.math.BigDecimal

/** Jobs 62 and 65: recharging shows the coin's deposit address; a withdrawal to an outside address costs its fee. */
@RunWith(RobolectricTestRunner::class)
class WithdrawTest {
    private val wallet = TestBackend.backend.wallet

    private fun openWallet() = open<MyWalletActivity>(Intent(RuntimeEnvironment.getApplication(), MyWalletActivity::class.java))

    @Test
    fun `recharging a coin shows its deposit address`() {
        val me = logIn("13860000030")
        val screen = openWallet()

        screen.view<TextView>(R.id.my_wallet_tv_recharge).performClick()
        val recharge = screen.follow<RechargeActivity>()
        recharge.view<TextView>(R.id.recharge_tv_virtual_currency).performClick()

        val address = recharge.view<TextView>(R.id.receipt_tv_address)
        val coin = until { recharge.view<TextView>(R.id.receipt_tv_coin_type).text.toString().takeIf { it.isNotEmpty() } }
        until { address.text.takeIf { it == wallet.address(me, wallet.coin(coin)) } }
    }

    @Test
    fun `a withdrawal to an outside address takes the amount and its fee`() {
        val me = logIn("13860000031")
        wallet.deposit(me, "USDT", "100")
        wallet.purse(me).payPassword = payPassword()
        val screen = openWallet()

        screen.view<TextView>(R.id.my_wallet_tv_withdraw).performClick()
        val withdraw = screen.follow<WithdrawActivity>()
        withdraw.clickRow(0)
        shadowOf(until { ShadowAlertDialog.getLatestAlertDialog() }).clickOnItem(0)
        val transfer = withdraw.follow<TransferActivity>()
        until { transfer.view<TextView>(R.id.wallet_transfer_tv_available).text.takeIf { it.isNotEmpty() } }
        transfer.view<EditText>(R.id.wallet_transfer_et_address).setText("0x00000000000000000000000000000000000000aa")
        transfer.view<EditText>(R.id.wallet_transfer_et_amount).setText("50")
        transfer.view<TextView>(R.id.wallet_transfer_tv_confirm).performClick()
        typePayPassword()

        until { transfer.isFinishing.takeIf { it } }
        assertEquals(BigDecimal("49.95"), wallet.balance(me, wallet.coin("USDT")).stripTrailingZeros())
        val bill = wallet.purse(me).bills.first()
        assertEquals(Wallet.PENDING, bill.status)
        assertEquals(BigDecimal("0.05"), bill.fee.stripTrailingZeros())
    }
}
