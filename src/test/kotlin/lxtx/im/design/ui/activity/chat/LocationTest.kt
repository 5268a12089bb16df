package lxtx.im.design.ui.activity.chat

import lxtx.im.runServices
import android.Manifest
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import backend.Attachment
import backend.TestBackend
import exchange.impl.design.ui.activity.NewExchangePublishLocationActivity
import android.support.v7.widget.RecyclerView
import lxtx.im.laidOut
import lxtx.im.started
import android.widget.TextView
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

/** A place named [name] where the device is, as the places stand-in knows it. */
fun placeHere(name: String) {
    val manager = RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager
    val fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)!!
    TestBackend.backend.places.add(name, name, fix.latitude, fix.longitude, "Phnom Penh")
}

/** On the place picker [screen] started for [requestCode], picks [name] among the places around and hands the picker's answer back. */
fun pickPlace(screen: Activity, requestCode: Int, name: String) {
    val pick = shadowOf(screen).nextStartedActivityForResult
    assertEquals(requestCode, pick.requestCode)
    placeHere(name)
    // the user has let the app read the position, the phone's state and the storage (the map asks for them)
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    val picker = Robolectric.buildActivity(NewExchangePublishLocationActivity::class.java, pick.intent).setup().get()
    val places = picker.findViewById<RecyclerView>(exchange.impl.R.id.exchange_location_rv)!!
    clickRow(waitFor { shown(laidOut(places), name).firstOrNull() })
    // Complete takes the pick once it is enabled
    waitFor { picker.findViewById<View>(exchange.impl.R.id.publish_location_tv_complete)!!.takeIf { it.isEnabled } }.performClick()
    waitFor { picker.isFinishing.takeIf { it } }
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
        val shown = waitShown({ chat.listView }, "Bob's office\nStreet 51")
        (shown.parent as View).findViewById<View>(R.id.item_chat_frame_content)!!.performClick()

        // the friend's place opens on its own page
        val place = started<FriendLocationInfoActivity>()
        assertEquals(listOf("Bob's office", "Street 51"), listOf(R.id.friend_location_tv_name, R.id.friend_location_tv_address)
            .map { place.findViewById<TextView>(it)!!.text.toString() })
    }
}
