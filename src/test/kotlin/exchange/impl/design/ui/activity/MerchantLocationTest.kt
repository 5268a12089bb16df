/*
 * Checks where a merchant's business place is stored and shown, using home() from the exchange
 * tests of this package and the shared TestBackend. here sets the device's position before each
 * step that reads it. pickPlace then finishes the location page from the screen that opened it.
 * One test sets the place from a paid order's chat, and one sets it while launching an offer
 * through launchHere. A third finds that offer's merchant first on the merchants' map, centred
 * where the device is.
 */
package exchange.impl.design.ui.activity

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.graphics.Point
import android.view.View
import android.widget.ImageView
import android.widget.EditText
import android.widget.TextView
import backend.TestBackend
import com.baidu.mapapi.map.TextureMapView
import exchange.impl.R
import java.math.BigDecimal
import lxtx.im.PASSWORD
import lxtx.im.all
import lxtx.im.clickText
import lxtx.im.design.ui.activity.chat.MerchantChatActivity
import lxtx.im.design.ui.activity.chat.clickRow
import lxtx.im.design.ui.activity.chat.here
import lxtx.im.design.ui.activity.chat.pickPlace
import lxtx.im.design.ui.activity.chat.waitShown
import lxtx.im.design.ui.activity.groupChat.clickDialog
import lxtx.im.design.ui.activity.wallet.open
import lxtx.im.design.ui.activity.wallet.typePayPassword
import lxtx.im.design.ui.frag.ChatFragment
import lxtx.im.laidOut
import lxtx.im.next
import lxtx.im.row
import lxtx.im.withText
import lxtx.im.startedIntent
import lxtx.im.waitFor
import lxtx.im.waitTimed
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The merchant sets its business place, from an order chat and on an offer from its management; a buyer finds it on the merchants' map. */
@RunWith(RobolectricTestRunner::class)
class MerchantLocationTest {
    private val backend = TestBackend.backend
    private val exchange get() = backend.exchange

    @Test
    fun `the merchant sets its business place from the order chat`() {
        val me = merchant("13899000003")
        val buyer = TestBackend.registered("13899000004", PASSWORD).apply { name = "Buyer04" }
        // A paid 15-coin order gives the merchant's chat list a buyer-paid row to open.
        exchange.pay(buyer, exchange.place(buyer, exchange.goods(me).last(), BigDecimal("15")))
        here(11.57, 104.91)
        // the home screen's first tab
        val main = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tab = ChatFragment()
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        clickRow(waitShown({ tab.view!! }, main.getString(lxtx.im.app.R.string.exchange_order_buyer_pay)))
        val chat = open<MerchantChatActivity>(shadowOf(main).nextStartedActivity)

        chat.findViewById<View>(lxtx.im.app.R.id.iv_chat_extra)!!.performClick()
        // The chat's extra panel is opened first, since the location entry is inside it.
        clickText(chat, chat.getString(lxtx.im.app.R.string.chat_extra_location))
        pickPlace(chat, 1016, "Shop on Street 63")

        // waitFor polls the backend until the merchant has a location. That location must be the
        // pair set with here.
        assertEquals(11.57 to 104.91, waitFor { exchange.location(me) })
    }

    /** Launches an offer from the management, its place [name] picked on the location page where the device is. */
    private fun launchHere(name: String) {
        val management = management()
        // the offers' list binds its rows when laid out
        waitTimed {
            // Every list on the screen is laid out on each poll so its rows bind. Only a launch
            // button that is shown counts.
            management.all(RecyclerView::class.java).forEach { laidOut(it) }
            management.all(View::class.java).firstOrNull { it.id == R.id.exchange_transaction_tv_launch && it.isShown }
        }.performClick()
        val edit = open<EditExchangeActivity>(startedIntent<EditExchangeActivity>())
        // 200 coins are offered, at most 60 per order.
        edit.findViewById<EditText>(R.id.exchange_edit_et_origin_amount)!!.setText("200")
        edit.findViewById<EditText>(R.id.exchange_edit_et_max_amount)!!.setText("60")

        edit.findViewById<View>(R.id.exchange_edit_layout_address)!!.performClick()
        pickPlace(edit, 1017, name)
        // The address field showing the picked name proves the location page has returned before
        // create is tapped.
        waitTimed { edit.findViewById<TextView>(R.id.exchange_edit_et_address)!!.text.takeIf { it.toString() == name } }
        edit.findViewById<View>(R.id.exchange_edit_tv_create)!!.performClick()
        // Creating asks for confirmation and then for the pay password.
        clickDialog(edit.getString(R.string.exchange_edit_create_button))
        typePayPassword()
    }

    @Test
    fun `an offer launched from the management is placed where the merchant picked`() {
        val me = merchant("13899000005")
        here(11.58, 104.9)
        launchHere("Shop on Street 63")

        // merchant() already published one offer, so the launched one is the second and the last.
        val offer = waitTimed { exchange.goods(me).takeIf { it.size == 2 }?.last() }
        // Coordinates are compared as their Double strings, so 104.9 must be stored as exactly
        // that double.
        assertEquals(listOf("Shop on Street 63", "11.58", "104.9"), listOf(offer.address, offer.latitude.toString(), offer.longitude.toString()))
    }

    @Test
    fun `an offer's place shows on the merchants' map, its merchant picked as the nearest`() {
        val me = merchant("13899000006").apply { name = "Lin" }
        here(11.61, 104.87)
        launchHere("Stall by the river")
        waitTimed { exchange.goods(me).takeIf { it.size == 2 } }
        val home = home("20")
        home.findViewById<View>(R.id.exchange_home_tv_next)!!.performClick()
        val list = next<ExchangeListActivity>(home)
        // the list has the fix the map asks around
        waitTimed { list.viewModel.lat.takeIf { it.isNotEmpty() } }
        // The nav bar's right side must hold exactly one image, which is tapped to open the map;
        // single() fails on any other count.
        list.navBar.right.all(ImageView::class.java).single().performClick()
        val map = next<ExchangeMerchantMapModeActivity>(list)

        // The first row naming Lin shows that the merchant was picked as the nearest.
        waitTimed { row(map.recyclerView, 0)?.withText("Lin") }
        val view = map.all(TextureMapView::class.java).single()
        val centre = view.map.projection.fromScreenLocation(Point(view.width / 2, view.height / 2))
        // The projected centre carries small floating-point errors, so both values are rounded to
        // six decimals: 11.6100000004 becomes 11.61.
        assertEquals(listOf(11.61, 104.87), listOf(centre.latitude, centre.longitude).map { Math.round(it * 1e6) / 1e6 })
    }
}
