/*
 * Drives the exchange screens in Robolectric against the shared TestBackend, and checks both what
 * the screens show and what the backend then holds. Each test seeds a merchant with merchant() and
 * logs a buyer in through logIn. It opens the exchange home through home(), reaches the merchant
 * list, and lets order() pick a row and confirm it. Later screens are created from the intents
 * they were started with, through next or open. The backend keeps its data between tests, so every
 * test uses its own phone numbers; that keeps orders(me).single() to the one order the test
 * placed.
 */
package exchange.impl.design.ui.activity

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.TextView
import backend.Account
import backend.Exchange
import backend.TestBackend
import exchange.impl.R
import inject.annotation.route.Router
import java.math.BigDecimal
import lxtx.im.PASSWORD
import lxtx.im.all
import lxtx.im.design.ui.activity.chat.BuyerChatActivity
import lxtx.im.design.ui.activity.chat.MerchantChatActivity
import lxtx.im.design.ui.activity.chat.clickRow
import lxtx.im.design.ui.activity.chat.waitShown
import lxtx.im.design.ui.activity.exchange.MakeComplaintActivity
import lxtx.im.design.ui.activity.groupChat.clickDialog
import lxtx.im.design.ui.activity.wallet.find
import lxtx.im.design.ui.activity.wallet.findAll
import lxtx.im.design.ui.activity.wallet.layOut
import lxtx.im.design.ui.activity.wallet.open
import lxtx.im.design.ui.activity.wallet.payPassword
import lxtx.im.design.ui.activity.wallet.typePayPassword
import lxtx.im.design.ui.frag.ChatFragment
import lxtx.im.discover
import lxtx.im.laidOut
import lxtx.im.logIn
import lxtx.im.next
import lxtx.im.startedIntent
import lxtx.im.waitTimed
import lxtx.im.withText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The exchange home as the Discover tab's exchange row opens it, with [coins] of USDT asked for. */
fun home(coins: String): ExchangeHomeActivity {
    // The Discover tab is hosted in a bare activity. Tapping its exchange row starts the home,
    // which next then creates from the started intent.
    val tab = discover()
    tab.findViewById<android.view.View>(lxtx.im.app.R.id.find_layout_exchange)!!.performClick()
    val home = next<ExchangeHomeActivity>(tab)
    val rate = home.findViewById<TextView>(R.id.exchange_home_tv_rate)!!
    // The rate reaches the home after it opens. Waiting until it shows a 7, the rate merchant()
    // publishes, makes the source amount worked out from the coins typed next use that rate.
    waitTimed { rate.text.takeIf { it.contains("7") } }
    home.findViewById<EditText>(R.id.exchange_home_et_target)!!.setText(coins)
    return home
}

/**
 * An exchange from the Discover tab's exchange row up to an order, the
 * buyer's and the merchant's order chats, the merchant deposit and a complaint; and the limits an
 * order is held to.
 */
@RunWith(RobolectricTestRunner::class)
class ExchangeTest {
    /**
     * One backend object serves this class and the other test classes that read
     * TestBackend.backend, so earlier accounts, offers and orders stay in it.
     */
    private val backend = TestBackend.backend
    private val exchange get() = backend.exchange
    private val usdt get() = backend.wallet.coin("USDT")

    /** A merchant who paid the deposit and offers [amount] USDT for CNY at 7, [min] to [max] a time. */
    private fun merchant(phone: String, amount: String = "500", min: String = "10", max: String = "200"): Account {
        // The 2000 deposit and becomeMerchant run only while the account is not yet a merchant, so
        // a second call for one phone pays once. Every call still publishes a fresh offer, which
        // is why callers read goods(merchant).last() for the newest.
        val merchant = TestBackend.registered(phone, PASSWORD).apply { name = "Shop$phone" }
        if (!exchange.isMerchant(merchant)) {
            backend.wallet.deposit(merchant, "1", "2000")
            exchange.becomeMerchant(merchant)
        }
        exchange.publish(merchant, usdt, BigDecimal(amount), "CNY", BigDecimal("7"), BigDecimal(min), BigDecimal(max))
        return merchant
    }

    /** Picks the merchant named [name] on the merchant list and says yes to placing the order. */
    private fun order(list: ExchangeListActivity, name: String) {
        // Polled, since the list may not be in the window yet when the screen is created.
        val recycler = waitTimed { find<RecyclerView>(list.window.decorView) }
        // the header fills the screen: each row is scrolled to before it binds
        val row = waitTimed {
            (0 until (recycler.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { position ->
                recycler.scrollToPosition(position)
                // laidOut measures to a 1080 by 1920 screen, so the holder at this position is
                // bound before it is read. A row without the name gives null, and the search moves
                // on to the next position.
                laidOut(recycler)
                recycler.findViewHolderForAdapterPosition(position)?.itemView?.takeIf { it.withText(name) != null }
            }
        }
        // The row tap asks for confirmation in a dialog, and clickDialog taps its yes button.
        row.performClick()
        clickDialog(list.getString(R.string.exchange_yes))
    }

    @Test
    fun `coins asked for on the exchange home are ordered from a nearby merchant and the order chat opens`() {
        val merchant = merchant("13950000012")
        val me = logIn("13950000011")
        val home = home("20")

        // 20 coins at 7 CNY each give 140. Only the part before any decimal point is compared, so
        // a shown 140.00 still matches.
        assertEquals("140", home.findViewById<EditText>(R.id.exchange_home_et_source)!!.text.toString().substringBefore('.'))
        home.findViewById<TextView>(R.id.exchange_home_tv_next)!!.performClick()
        val list = next<ExchangeListActivity>(home)
        order(list, merchant.name)

        val chat = next<BuyerChatActivity>(list)
        // single() fails on no order or on more than one, so this also proves the tap placed
        // exactly one.
        val placed = exchange.orders(me).single()
        assertEquals(merchant.account, chat.oppositeAccount)
        assertEquals("20", backend.wallet.text(placed.amount))
        assertEquals("140", backend.wallet.text(placed.payAmount))
        // The offer started at 500 and the order took 20 of it: 500 − 20 = 480 left.
        assertEquals("480", backend.wallet.text(exchange.goods(merchant).last().left))
    }

    @Test
    fun `the buyer says in the order chat that he paid and the order waits for the merchant`() {
        val merchant = merchant("13950000019")
        val me = logIn("13950000018")
        val home = home("30")
        home.findViewById<TextView>(R.id.exchange_home_tv_next)!!.performClick()
        val list = next<ExchangeListActivity>(home)
        order(list, merchant.name)
        val chat = next<BuyerChatActivity>(list)
        val unpaid = chat.getString(lxtx.im.app.R.string.exchange_unpaid)
        // The title is tapped only once it reads unpaid, that is, once the chat has the order's
        // state.
        waitTimed { chat.titleView.withText(unpaid) }

        chat.titleView.performClick()
        // not "exchange_i_pay_not", whose text starts the same
        val pay = chat.getString(lxtx.im.app.R.string.exchange_i_pay)
        waitTimed { ShadowDialog.getLatestDialog()?.window?.decorView?.all(TextView::class.java)?.firstOrNull { it.text.toString() == pay } }.performClick()

        val paid = chat.getString(lxtx.im.app.R.string.exchange_payed)
        // Both the backend's order and the chat title must have reached paid; either one alone
        // keeps the wait going.
        waitTimed { exchange.orders(me).single().takeIf { it.status == Exchange.PAID && chat.titleView.withText(paid) != null } }
    }

    @Test
    fun `a complaint filed from the order chat reaches the order with what the buyer wrote`() {
        val merchant = merchant("13950000021")
        val me = logIn("13950000020")
        val home = home("25")
        home.findViewById<TextView>(R.id.exchange_home_tv_next)!!.performClick()
        val list = next<ExchangeListActivity>(home)
        order(list, merchant.name)
        val chat = next<BuyerChatActivity>(list)
        // ifEmpty turns an empty order id into null, so waitTimed keeps polling until the chat has
        // an id.
        waitTimed { chat.viewModel.orderId.ifEmpty { null } }

        chat.navBar.right.withText(chat.getString(lxtx.im.app.R.string.chat_complain))!!.performClick()
        val complaint = next<MakeComplaintActivity>(chat)
        complaint.findViewById<EditText>(lxtx.im.app.R.id.complaint_et_content)!!.setText("he never came")
        complaint.findViewById<EditText>(lxtx.im.app.R.id.complaint_et_phone)!!.setText("13950000020")
        // Runs the main looper's clock one second on before the confirm is tapped.
        lxtx.im.idle(1000)
        complaint.findViewById<TextView>(lxtx.im.app.R.id.complaint_tv_confirm)!!.performClick()

        // The complaint is read back only once the complaint screen is finishing, so the
        // assertions see what the tap submitted.
        val filed = waitTimed { exchange.orders(me).single().complaints.singleOrNull()?.takeIf { complaint.isFinishing } }
        assertEquals("he never came", filed["content"])
        assertEquals(merchant.account, filed["defendant"])
    }

    @Test
    fun `the merchant confirms a paid order in its chat and the buyer gets the coins`() {
        // The merchant is the one logged in, because the order chat is opened from the merchant's
        // side. merchant() below registers the same phone and publishes its offer.
        logIn("13950000022")
        val buyer = TestBackend.registered("13950000023", PASSWORD).apply { name = "Buyer23" }
        // The buyer never uses the screens: its 15-coin order is placed and paid directly on the
        // backend, against the merchant's newest offer.
        val placed = exchange.place(buyer, exchange.goods(merchant("13950000022")).last(), BigDecimal("15"))
        exchange.pay(buyer, placed)
        // the home screen's first tab
        val main = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tab = ChatFragment()
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()

        // waitShown polls the tab until the buyer-paid notice appears. clickRow taps that row,
        // which starts the merchant's order chat.
        clickRow(waitShown({ tab.view!! }, main.getString(lxtx.im.app.R.string.exchange_order_buyer_pay)))
        val chat = open<MerchantChatActivity>(shadowOf(main).nextStartedActivity)
        // The chat's own view of the order must reach PAID before its title offers the confirm.
        waitTimed { chat.viewModel.orderStatus.takeIf { it == Exchange.PAID } }
        chat.titleView.performClick()
        clickDialog(chat.getString(lxtx.im.app.R.string.chat_order_confirm_complete))

        // compareTo ignores scale, so a balance of 15.00 counts as 15, where BigDecimal.equals
        // would not. The wait ends only when the order is complete and the coins have arrived.
        waitTimed { placed.takeIf { it.status == Exchange.COMPLETE && backend.wallet.balance(buyer, usdt).compareTo(BigDecimal("15")) == 0 } }
    }

    @Test
    fun `an exchange below the least pay is stopped on the home and one above the merchant's limit is refused`() {
        // Limits of 10 to 50 coins at 7 give a pay range of 70 to 350 CNY.
        val merchant = merchant("13950000014", min = "10", max = "50")
        val me = logIn("13950000013")

        val small = home("1")
        small.findViewById<TextView>(R.id.exchange_home_tv_next)!!.performClick()
        // 1 coin comes to 7 CNY. The home stops it with a toast that names 70.
        waitTimed { ShadowToast.getTextOfLatestToast()?.takeIf { it.contains("70") } }

        val big = home("60")
        big.findViewById<TextView>(R.id.exchange_home_tv_next)!!.performClick()
        val list = next<ExchangeListActivity>(big)
        // 60 coins is above the offer's maximum of 50, yet the list still opens and the order is
        // tried.
        order(list, merchant.name)

        waitTimed { ShadowToast.getTextOfLatestToast()?.takeIf { it == "amount out of range" } }
        assertTrue(exchange.orders(me).isEmpty())
        // Nothing was taken from the offer: all 500 are still left.
        assertEquals(BigDecimal("500"), exchange.goods(merchant).last().left)
    }

    @Test
    fun `a chosen deposit paid with the pay password makes the user a merchant`() {
        val me = logIn("13950000015")
        backend.wallet.deposit(me, "1", "800")
        backend.wallet.purse(me).payPassword = payPassword()
        // where the merchant verification goes on to
        Router.build("/exchange/deposit").navigate(RuntimeEnvironment.getApplication())
        val deposit = open<DepositActivity>(startedIntent<DepositActivity>())

        // layOut runs on every poll, and the wait lasts until all three deposit options are found.
        val rows = waitTimed { deposit.layOut(); findAll(deposit.window.decorView, R.id.deposit_layout).takeIf { it.size == 3 } }
        // The second of the three options is chosen.
        rows[1].performClick()
        val confirm = deposit.findViewById<TextView>(R.id.deposit_tv_confirm)!!
        // the button takes no second tap within 600 ms of the clock's start
        lxtx.im.idle(1000)
        confirm.performClick()
        typePayPassword()

        waitTimed { deposit.isFinishing.takeIf { it } }
        assertTrue(exchange.isMerchant(me))
        // 800 − 300 = 500, the amount the chosen option took from the wallet.
        assertEquals(BigDecimal("300"), backend.wallet.balance(me, usdt))
    }
}
