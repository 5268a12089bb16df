/*
 * Drives the exchange's merchant screens in Robolectric against the test backend, then checks the
 * backend's offers, sales and balances or the screens' texts. Each test first seeds an account
 * through merchant, which logs in, funds the wallet, makes the account a merchant and publishes
 * one offer. It then reaches the merchant management screen through management, which walks from
 * the discover tab through the exchange home and its popup. From there the tests find list rows
 * with row, fill the offer editor, confirm dialogs and type the pay password. Every test logs in
 * with its own phone numbers.
 */
package exchange.impl.design.ui.activity

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import backend.Account
import backend.Exchange
import backend.TestBackend
import exchange.impl.R
import java.math.BigDecimal
import lxtx.im.PASSWORD
import lxtx.im.all
import lxtx.im.design.ui.activity.groupChat.clickDialog
import lxtx.im.design.ui.activity.wallet.open
import lxtx.im.design.ui.activity.wallet.payPassword
import lxtx.im.design.ui.activity.wallet.typePayPassword
import lxtx.im.discover
import lxtx.im.laidOut
import lxtx.im.logIn
import lxtx.im.next
import lxtx.im.startedIntent
import lxtx.im.waitTimed
import lxtx.im.withText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Logs [phone] in as a merchant holding 500 USDT with an offer of 100 at 7, 10 to 50 a time. */
fun merchant(phone: String): Account = with(TestBackend.backend) {
    // Once this setup ends, the tests read 500 USDT in the wallet: launching a 200 offer leaves
    // 300, and closing the 100 offer brings it back to 600.
    val me = logIn(phone)
    me.name = "Shop$phone"
    wallet.deposit(me, "1", "700")
    exchange.becomeMerchant(me)
    // The offer sells 100 USDT for CNY at rate 7, with 10 to 50 per order, so the management list
    // shows its row as "10~50".
    exchange.publish(me, wallet.coin("USDT"), BigDecimal("100"), "CNY", BigDecimal("7"), BigDecimal("10"), BigDecimal("50"))
    // The purse's pay password is set here because launching an offer in the editor later asks for
    // it through typePayPassword.
    wallet.purse(me).payPassword = payPassword()
    me
}

/** The merchant management, as the exchange home's popup opens it. */
fun management(): ExchangeMerchantManagementActivity {
    val tab = discover()
    // The exchange entry sits on the discover tab, and clicking it starts the exchange home, which
    // next turns into a live activity.
    tab.findViewById<View>(lxtx.im.app.R.id.find_layout_exchange)!!.performClick()
    val home = next<ExchangeHomeActivity>(tab)
    // The test waits until the home's rate text contains 7 before it uses the home's menu.
    waitTimed { home.findViewById<TextView>(R.id.exchange_home_tv_rate)!!.text.takeIf { it.contains("7") } }
    // single() fails the test unless the right side of the nav bar holds exactly one ImageView,
    // the button that opens the popup.
    home.navBar.right.all(ImageView::class.java).single().performClick()
    // The merchant entry is looked up in the latest popup window Robolectric recorded, so this
    // step must come right after the click above.
    shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.exchange_home_layout_merchant)!!.performClick()
    // The click only starts an intent, and open is given that started intent to bring up the
    // management screen.
    return open(startedIntent<ExchangeMerchantManagementActivity>())
}

/** The offers side: a merchant publishes and edits offers from its management, sees an offer's sales and its settlement. */
@RunWith(RobolectricTestRunner::class)
class ExchangeOffersTest {
    private val backend = TestBackend.backend
    /**
     * These are getters, so each use reads the backend's exchange and its USDT coin again instead
     * of a value captured when the test class is built.
     */
    private val exchange get() = backend.exchange
    private val usdt get() = backend.wallet.coin("USDT")

    /** The first row of [screen]'s shown lists that [take] accepts (each row is scrolled to, as a header may fill the screen). */
    private fun row(screen: android.app.Activity, take: (View) -> Boolean): View = waitTimed {
        // Only shown lists take part, and a list with a null adapter counts as having zero rows.
        screen.all(RecyclerView::class.java).filter { it.isShown }.firstNotNullOfOrNull { list ->
            (0 until (list.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { position ->
                list.scrollToPosition(position)
                laidOut(list)
                list.findViewHolderForAdapterPosition(position)?.itemView?.takeIf(take)
            }
        }
    }

    /**
     * A row matches when withText finds a view inside it carrying text.
     */
    private fun row(screen: android.app.Activity, text: String): View = row(screen) { it.withText(text) != null }

    @Test
    fun `a merchant launches an offer of USDT from its management and pays it from the wallet`() {
        // The launch is paid from this wallet, which drops from 500 to 300 USDT.
        val me = merchant("13957000001")
        // where the device is: the offer's place
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Both location permissions are granted and the GPS provider is enabled with a last known
        // fix, and the published offer must carry its latitude 11.55.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 11.55; longitude = 104.92 })
        val management = management()

        // The launch button sits in its own row of the management list, so that row is found by
        // the button it holds rather than by text.
        row(management) { it.findViewById<View>(R.id.exchange_transaction_tv_launch) != null }.findViewById<View>(R.id.exchange_transaction_tv_launch)!!.performClick()
        val edit = open<EditExchangeActivity>(startedIntent<EditExchangeActivity>())
        edit.findViewById<EditText>(R.id.exchange_edit_et_origin_amount)!!.setText("200")
        edit.findViewById<EditText>(R.id.exchange_edit_et_max_amount)!!.setText("60")
        // The target amount is the source amount at the offer's rate: 200 × 7.14 = 1428. Waiting
        // for it also shows that the editor has taken the new amount.
        waitTimed { edit.findViewById<TextView>(R.id.exchange_edit_et_target_amount)!!.text.takeIf { it.toString() == "1428" } }
        edit.findViewById<View>(R.id.exchange_edit_tv_create)!!.performClick()
        // Creating first asks for confirmation in a dialog and then for the pay password set by
        // merchant.
        clickDialog(edit.getString(R.string.exchange_edit_create_button))
        typePayPassword()

        // There are two offers once the launch lands, the one from merchant and the new one, which
        // is taken as the last.
        val offer = waitTimed { exchange.goods(me).takeIf { it.size == 2 }?.last() }
        // Amounts are compared as wallet texts, so the scale of each BigDecimal doesn't affect the
        // check.
        assertEquals(listOf("200", "60", "7.14", "CNY", "11.55"), listOf(offer.sourceAmount, offer.maxAmount, offer.rate).map { backend.wallet.text(it) } + offer.targetCurrency + offer.latitude.toString())
        // 500 − 200 = 300, so the launched amount has left the wallet.
        assertEquals("300", backend.wallet.text(backend.wallet.balance(me, usdt)))
    }

    @Test
    fun `a merchant's offers past the first page show when its list is flung to the end`() {
        val me = merchant("13957000010")
        // The extra 2000 USDT funds 20 further offers of 100 each, whose limits run from 51 to 70
        // and give rows "10~51" to "10~70".
        backend.wallet.deposit(me, "1", "2000")
        repeat(20) { exchange.publish(me, usdt, BigDecimal("100"), "CNY", BigDecimal("7"), BigDecimal("10"), BigDecimal(51 + it)) }
        val management = management()

        // a page is 15 rows: the launch row and 14 offers; flung to its end, the list loads the next page
        val list = row(management, "10~50").parent as RecyclerView
        lxtx.im.idle(500)
        // A fast vertical fling carries the list to its end, and the idles before and after it
        // give the list time to load another page.
        laidOut(list).fling(0, 20000)
        lxtx.im.idle(3000)

        // row waits for the row of the last published offer, the one with limit 70.
        row(management, "10~70")
    }

    @Test
    fun `a merchant raises an offer's limit in its editor`() {
        val me = merchant("13957000002")
        val management = management()

        // The edit button sits inside the offer's own row.
        row(management, "10~50").findViewById<View>(R.id.exchange_transaction_tv_edit)!!.performClick()
        val edit = open<EditExchangeActivity>(startedIntent<EditExchangeActivity>())
        edit.findViewById<EditText>(R.id.exchange_edit_et_max_amount)!!.setText("80")
        edit.findViewById<View>(R.id.exchange_edit_tv_modify)!!.performClick()

        // compareTo is used because BigDecimal's equals also compares scale, which would make 80
        // and 80.00 differ.
        waitTimed { exchange.goods(me).single().maxAmount.takeIf { it.compareTo(BigDecimal("80")) == 0 } }
    }

    @Test
    fun `a merchant closes an offer in its editor and the unsold coins come back`() {
        val me = merchant("13957000008")
        val management = management()

        row(management, "10~50").findViewById<View>(R.id.exchange_transaction_tv_edit)!!.performClick()
        val edit = open<EditExchangeActivity>(startedIntent<EditExchangeActivity>())
        edit.findViewById<View>(R.id.exchange_edit_tv_close)!!.performClick()
        clickDialog(edit.getString(R.string.confirm))

        // The wait also requires the editor to be finishing, so the editor must close itself after
        // the close is confirmed.
        waitTimed { exchange.goods(me).single().takeIf { it.closed && edit.isFinishing } }
        // Closing the only offer returns its unsold 100 USDT: 500 + 100 = 600.
        assertEquals("600", backend.wallet.text(backend.wallet.balance(me, usdt)))
    }

    @Test
    fun `a merchant takes an offer off the shelf from its row and then closes it there`() {
        val me = merchant("13957000009")
        val offer = exchange.goods(me).single()
        val management = management()

        // The row's single button first takes the offer off the shelf. Once it is off, the row
        // reads the close text and the same button closes the offer.
        row(management, "10~50").findViewById<View>(R.id.exchange_transaction_tv_close_or_obtained)!!.performClick()
        clickDialog(management.getString(R.string.confirm))
        // The waits read the flags on the object that exchange.goods returned before the screens
        // opened.
        waitTimed { offer.takeIf { !it.onShelf } }
        row(management, management.getString(R.string.exchange_close)).findViewById<View>(R.id.exchange_transaction_tv_close_or_obtained)!!.performClick()
        clickDialog(management.getString(R.string.confirm))

        waitTimed { offer.takeIf { it.closed } }
    }

    @Test
    fun `an offer's row opens its detail with the sales made and takes it off the shelf`() {
        val me = merchant("13957000003")
        val buyer = TestBackend.registered("13957000004", PASSWORD).apply { name = "Buyer004" }
        val offer = exchange.goods(me).single()
        // A buyer orders 20 and pays, and the order is then marked COMPLETE directly in the
        // backend.
        val sold = exchange.place(buyer, offer, BigDecimal("20"))
        exchange.pay(buyer, sold)
        sold.status = Exchange.COMPLETE
        val management = management()

        row(management, "10~50").performClick()
        val detail = open<GoodsDetailAndTransactionsActivity>(startedIntent<GoodsDetailAndTransactionsActivity>())
        row(detail, "Buyer004")
        // 560 equals the 80 USDT still unsold times the rate 7.
        waitTimed { detail.findViewById<TextView>(R.id.goods_detail_tv_remains)?.text?.takeIf { it.contains("560") } }
        // The switch in the detail screen takes the offer off the shelf.
        detail.findViewById<View>(R.id.goods_detail_tv_switch)!!.performClick()

        waitTimed { offer.takeIf { !it.onShelf } }
    }

    @Test
    fun `an offer's sales past the first page show after the first page's when its detail is flung to the end`() {
        val me = merchant("13957000011")
        val buyer = TestBackend.registered("13957000012", PASSWORD).apply { name = "Buyer012" }
        backend.wallet.deposit(me, "1", "200")
        // The extra 200 USDT funds this second offer of 200. Sixteen orders of 10 are one more
        // than a page of 15.
        val offer = exchange.publish(me, usdt, BigDecimal("200"), "CNY", BigDecimal("7"), BigDecimal("10"), BigDecimal("60"))
        // a page is 15 sales
        repeat(16) { exchange.place(buyer, offer, BigDecimal("10")).also { exchange.pay(buyer, it) }.status = Exchange.COMPLETE }
        val management = management()

        // "10~60" is the second offer's row, not the row of the offer that merchant made.
        row(management, "10~60").performClick()
        val detail = open<GoodsDetailAndTransactionsActivity>(startedIntent<GoodsDetailAndTransactionsActivity>())
        val list = row(detail, "Buyer012").parent as RecyclerView
        lxtx.im.idle(500)
        laidOut(list).fling(0, 20000)
        lxtx.im.idle(3000)

        // After the fling, the detail's adapter must hold all 16 sales, with the second page's one
        // sale after the first 15.
        waitTimed { detail.viewModel.adapter.itemCount.takeIf { it == 16 } }
    }

    @Test
    fun `a closed offer's settlement shows what it sold`() {
        val me = merchant("13957000005")
        val buyer = TestBackend.registered("13957000006", PASSWORD).apply { name = "Buyer006" }
        // A second offer is published and its one sale is completed.
        val offer = exchange.publish(me, usdt, BigDecimal("100"), "CNY", BigDecimal("7"), BigDecimal("10"), BigDecimal("50"))
        val sold = exchange.place(buyer, offer, BigDecimal("30"))
        exchange.pay(buyer, sold)
        sold.status = Exchange.COMPLETE
        // Closed and off shelf are set straight on the backend object, so the offer is listed
        // among the settlements.
        offer.closed = true
        offer.onShelf = false
        val management = management()

        // The settlement entry on the right of the nav bar is found by its text.
        management.navBar.right.withText(management.getString(R.string.exchange_settlement))!!.performClick()
        val settlements = open<GoodsListTransactionActivity>(startedIntent<GoodsListTransactionActivity>())
        // The settlements list shows the offer's goodsId, and its row is found by that id.
        row(settlements, offer.goodsId).performClick()
        val settlement = open<ExchangeGoodsDetailActivity>(startedIntent<ExchangeGoodsDetailActivity>())

        // The settlement must show the offer's number, the 30 USDT sold, and the 30 × 7 = 210 CNY
        // gained.
        waitTimed {
            settlement.takeIf {
                it.findViewById<TextView>(R.id.exchange_goods_tv_num)!!.text.toString() == offer.goodsId &&
                    it.findViewById<TextView>(R.id.exchange_goods_tv_progress)!!.text.toString() == "30 USDT" &&
                    it.findViewById<TextView>(R.id.exchange_goods_tv_gain)!!.text.toString() == "210 CNY"
            }
        }
    }

    @Test
    fun `an offer whose limit is above its amount or below the least order is not published`() {
        val me = merchant("13957000007")
        val management = management()
        row(management) { it.findViewById<View>(R.id.exchange_transaction_tv_launch) != null }.findViewById<View>(R.id.exchange_transaction_tv_launch)!!.performClick()
        val edit = open<EditExchangeActivity>(startedIntent<EditExchangeActivity>())
        // The refusal is the editor's own string formatted with 14, and both bad limits must
        // produce exactly this text.
        val refused = edit.getString(R.string.exchange_min_limit).format("14")
        edit.findViewById<EditText>(R.id.exchange_edit_et_origin_amount)!!.setText("200")

        // 300 is above the offer's 200, and 5 is below the least order.
        for (max in listOf("300", "5")) {
            // The toast record is cleared each round, so the wait only sees the toast this round's
            // click produced.
            org.robolectric.shadows.ShadowToast.reset()
            edit.findViewById<EditText>(R.id.exchange_edit_et_max_amount)!!.setText(max)
            lxtx.im.idle(100)
            edit.findViewById<View>(R.id.exchange_edit_tv_create)!!.performClick()
            waitTimed { org.robolectric.shadows.ShadowToast.getTextOfLatestToast()?.takeIf { it == refused } }
        }
        // Neither attempt published anything: there is still only the first offer, and the wallet
        // still holds 500 USDT.
        assertEquals(1, exchange.goods(me).size)
        assertEquals("500", backend.wallet.text(backend.wallet.balance(me, usdt)))
    }
}
