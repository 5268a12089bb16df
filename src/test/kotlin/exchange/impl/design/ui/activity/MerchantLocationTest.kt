package exchange.impl.design.ui.activity

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.TestBackend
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
import lxtx.im.startedIntent
import lxtx.im.waitFor
import lxtx.im.waitTimed
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 92: the merchant sets its business place, from an order chat and on an offer from its management. */
@RunWith(RobolectricTestRunner::class)
class MerchantLocationTest {
    private val backend = TestBackend.backend
    private val exchange get() = backend.exchange

    @Test
    fun `the merchant sets its business place from the order chat`() {
        val me = merchant("13899000003")
        val buyer = TestBackend.registered("13899000004", PASSWORD).apply { name = "Buyer04" }
        exchange.pay(buyer, exchange.place(buyer, exchange.goods(me).last(), BigDecimal("15")))
        here(11.57, 104.91)
        // the home screen's first tab
        val main = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tab = ChatFragment()
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        clickRow(waitShown({ tab.view!! }, main.getString(lxtx.im.app.R.string.exchange_order_buyer_pay)))
        val chat = open<MerchantChatActivity>(shadowOf(main).nextStartedActivity)

        chat.findViewById<View>(lxtx.im.app.R.id.iv_chat_extra)!!.performClick()
        clickText(chat, chat.getString(lxtx.im.app.R.string.chat_extra_location))
        pickPlace(chat, 1016, "Shop on Street 63")

        assertEquals(11.57 to 104.91, waitFor { exchange.location(me) })
    }

    @Test
    fun `an offer launched from the management is placed where the merchant picked`() {
        val me = merchant("13899000005")
        here(11.58, 104.9)
        val management = management()
        // the offers' list binds its rows when laid out
        waitTimed {
            management.all(RecyclerView::class.java).forEach { laidOut(it) }
            management.all(View::class.java).firstOrNull { it.id == R.id.exchange_transaction_tv_launch && it.isShown }
        }.performClick()
        val edit = open<EditExchangeActivity>(startedIntent<EditExchangeActivity>())
        edit.findViewById<EditText>(R.id.exchange_edit_et_origin_amount)!!.setText("200")
        edit.findViewById<EditText>(R.id.exchange_edit_et_max_amount)!!.setText("60")

        edit.findViewById<View>(R.id.exchange_edit_layout_address)!!.performClick()
        pickPlace(edit, 1017, "Shop on Street 63")
        waitTimed { edit.findViewById<TextView>(R.id.exchange_edit_et_address)!!.text.takeIf { it.toString() == "Shop on Street 63" } }
        edit.findViewById<View>(R.id.exchange_edit_tv_create)!!.performClick()
        clickDialog(edit.getString(R.string.exchange_edit_create_button))
        typePayPassword()

        val offer = waitTimed { exchange.goods(me).takeIf { it.size == 2 }?.last() }
        assertEquals(listOf("Shop on Street 63", "11.58", "104.9"), listOf(offer.address, offer.latitude.toString(), offer.longitude.toString()))
    }
}
