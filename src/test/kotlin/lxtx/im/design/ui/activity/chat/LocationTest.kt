package lxtx.im.design.ui.activity.chat

import lxtx.im.runServices
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.Attachment
import backend.TestBackend
import exchange.impl.design.ui.activity.ExchangePublishLocationActivity
import lxtx.im.PASSWORD
import lxtx.im.app.R
import lxtx.im.clickText
import lxtx.im.logIn
import lxtx.im.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The device's last fix. */
fun here(latitude: Double, longitude: Double) {
    val manager = RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager
    shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER,
        Location(LocationManager.GPS_PROVIDER).apply { this.latitude = latitude; this.longitude = longitude })
}

/** On the place picker [screen] started for [requestCode], names the place [address] and hands the picker's answer back. */
fun pickPlace(screen: Activity, requestCode: Int, address: String) {
    val pick = shadowOf(screen).nextStartedActivityForResult
    assertEquals(requestCode, pick.requestCode)
    val picker = Robolectric.buildActivity(ExchangePublishLocationActivity::class.java, pick.intent).setup().get()
    waitFor { picker.findViewById<TextView>(R.id.publish_location_tv_coordinate)!!.text.takeIf { it.isNotEmpty() } }
    picker.findViewById<EditText>(R.id.publish_location_et_address)!!.setText(address)
    picker.findViewById<View>(R.id.publish_location_tv_send)!!.performClick()
    shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
}

/** Job 22: a place shared in a chat, and a friend's shown. */
@RunWith(RobolectricTestRunner::class)
class LocationTest {
    private val backend = TestBackend.backend

    @Test
    fun `a place picked in the chat reaches the friend and the friend's place shows in the chat`() {
        val me = logIn("13899000001")
        val bob = TestBackend.registered("13899000002", PASSWORD).apply { name = "Bob" }
        backend.friends.befriend(me, bob)
        here(11.55, 104.92)
        val chat = openChat(bob.account, "Bob")

        chat.findViewById<View>(R.id.iv_chat_extra)!!.performClick()
        clickText(chat, chat.getString(R.string.chat_extra_location))
        pickPlace(chat, 1016, "Riverside Cafe")
        runServices()

        val sent = waitFor { backend.messages.all().lastOrNull { it.from == me && it.to == bob.account } }
        assertEquals("81", sent.attachment.format)
        val content = sent.attachment.content.toString()
        assertTrue(content, listOf("Riverside Cafe", "11.55", "104.92").all { content.contains(it) })
        assertTrue(bob.nimTexts.any { it.contains("Riverside Cafe") })
        backend.nim.send(me, Attachment("0", mapOf("latitude" to "11.56", "longitude" to "104.93", "addressName" to "Bob's office",
            "addressFullName" to "Street 51"), format = "81", sender = bob.account, receiver = me.account))
        waitShown({ chat.listView }, "Bob's office\nStreet 51")
    }
}
