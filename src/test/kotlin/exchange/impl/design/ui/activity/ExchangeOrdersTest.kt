/*
 * Robolectric tests of the exchange order lists and the order detail, for both the buyer and the
 * merchant. ordered sets up a merchant with a 500 USDT offer at 7 and places the buyer's order of
 * 20 against it. fromPopup follows the discover tab, the exchange home and the home's popup to the
 * list screen given by the popup row's id, and openRow clicks the row showing a text and builds
 * the detail screen it starts. Tests change order state straight in the backend and then poll the
 * detail's fields until they match.
 */
package exchange.impl.design.ui.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import backend.Account
import backend.Exchange
import backend.TestBackend
import exchange.impl.R
import java.math.BigDecimal
import lxtx.im.PASSWORD
import lxtx.im.all
import lxtx.im.design.ui.activity.chat.clickRow
import lxtx.im.design.ui.activity.wallet.open
import lxtx.im.discover
import lxtx.im.laidOut
import lxtx.im.logIn
import lxtx.im.next
import lxtx.im.startedIntent
import lxtx.im.waitTimed
import lxtx.im.withText
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** My exchange orders and the merchant's, reached from the exchange home's popup, and an order's detail. */
@RunWith(RobolectricTestRunner::class)
class ExchangeOrdersTest {
    private val backend = TestBackend.backend
    private val exchange get() = backend.exchange

    /** A merchant offering USDT for CNY at 7, and an order of 20 [buyer] placed with it. */
    private fun ordered(phone: String, buyer: Account): Pair<Account, backend.ExchangeOrder> {
        val merchant = TestBackend.registered(phone, PASSWORD).apply { name = "Shop$phone" }
        // The 600 deposit covers the 500 put into the offer, whose per-order limits run from 10 to
        // 200, so an order of 20 is allowed.
        backend.wallet.deposit(merchant, "1", "600")
        exchange.becomeMerchant(merchant)
        val goods = exchange.publish(merchant, backend.wallet.coin("USDT"), BigDecimal("500"), "CNY", BigDecimal("7"), BigDecimal("10"), BigDecimal("200"))
        return merchant to exchange.place(buyer, goods, BigDecimal("20"))
    }

    /** The screen the exchange home's popup row [entry] opens (my orders, or the merchant's management). */
    private inline fun <reified T : BaseExchangeManageActivity<*>> fromPopup(entry: Int): T {
        val tab = discover()
        tab.findViewById<View>(lxtx.im.app.R.id.find_layout_exchange)!!.performClick()
        val home = next<ExchangeHomeActivity>(tab)
        // This waits for the home's rate before the popup is used, as the offers tests' management
        // helper also does.
        waitTimed { home.findViewById<TextView>(R.id.exchange_home_tv_rate)!!.text.takeIf { it.contains("7") } }
        home.navBar.right.all(ImageView::class.java).single().performClick()
        // The popup row's id decides which screen opens, and the return type T must match it for
        // startedIntent to find the intent.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(entry)!!.performClick()
        return open(startedIntent<T>())
    }

    private fun myOrders() = fromPopup<ExchangeTransactionManagementActivity>(R.id.exchange_home_layout_transaction_order)

    /** Clicks the row of the shown list that shows [text], then opens the order detail it starts. */
    private fun openRow(orders: BaseExchangeManageActivity<*>, text: String): ExchangeOrderDetailActivity {
        val row = waitTimed {
            orders.all(RecyclerView::class.java).filter { it.isShown }.firstNotNullOfOrNull { list ->
                laidOut(list)
                (0 until (list.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { list.findViewHolderForAdapterPosition(it)?.itemView?.takeIf { v -> v.withText(text) != null } }
            }
        }
        row.performClick()
        return open(startedIntent<ExchangeOrderDetailActivity>())
    }

    /**
     * The comparison is on the exact whole text, so a status or name must match fully and not just
     * contain the value.
     */
    private fun ExchangeOrderDetailActivity.shows(id: Int, text: String) = findViewById<TextView>(id)!!.text.toString() == text

    @Test
    fun `an order I placed shows in my orders and its row opens the order's detail`() {
        val me = logIn("13950000100")
        val (merchant, placed) = ordered("13950000101", me)
        val orders = myOrders()

        val detail = openRow(orders, placed.orderId)
        waitTimed {
            detail.takeIf {
                it.shows(R.id.exchange_order_detail_tv_order_number, placed.orderId) && it.shows(R.id.exchange_order_detail_tv_name, merchant.name) &&
                    it.shows(R.id.exchange_order_detail_tv_status, it.getString(R.string.exchange_unpaid))
            }
        }
        // For an unpaid order the contact button is shown and the limit section is hidden.
        assertTrue(detail.findViewById<View>(R.id.exchange_order_detail_tv_contact_each_other)!!.isShown)
        assertFalse(detail.findViewById<View>(R.id.exchange_order_detail_limit_layout)!!.isShown)
    }

    @Test
    fun `a completed order opened from the completed tab names the merchant I bought from`() {
        val me = logIn("13950000102")
        val (merchant, placed) = ordered("13950000103", me)
        exchange.pay(me, placed)
        // The status is set straight in the backend after paying, so the order belongs in the
        // completed tab.
        placed.status = Exchange.COMPLETE
        val orders = myOrders()
        // Clicking the tab's label switches the list to completed orders before the row is
        // searched.
        clickRow(orders.window.decorView.withText(orders.getString(R.string.exchange_completed))!!)

        val detail = openRow(orders, placed.orderId)
        waitTimed {
            detail.takeIf {
                it.shows(R.id.exchange_order_detail_tv_name, merchant.name) &&
                    it.shows(R.id.exchange_order_detail_tv_status, it.getString(R.string.exchange_completed))
            }
        }
    }

    @Test
    fun `a merchant finds a buyer's unpaid order in its management and the detail names the buyer`() {
        val buyer = TestBackend.registered("13950000104", PASSWORD).apply { name = "Buyer104" }
        // The merchant's phone is logged in, so the popup opens the management of the merchant who
        // received the order.
        logIn("13950000105")
        val (_, placed) = ordered("13950000105", buyer)
        val management = fromPopup<ExchangeMerchantManagementActivity>(R.id.exchange_home_layout_merchant)
        // Orders are found under the unpaid tab of the merchant's management.
        clickRow(management.window.decorView.withText(management.getString(R.string.exchange_unpaid))!!)

        val detail = openRow(management, placed.orderId)
        waitTimed {
            detail.takeIf { it.shows(R.id.exchange_order_detail_tv_name, buyer.name) && it.shows(R.id.exchange_order_detail_tv_order_number, placed.orderId) }
        }
    }
}
