/*
 * Shares a place from a chat through the place picker and shows a friend's place. The device's
 * last GPS fix is set first. A named place is then registered on the backend at that fix, so that
 * it counts as a place around the device. The chat starts the picker for a result, and the picker
 * is built from that intent. After the user clicks a place and Complete, the picker's result is
 * delivered back to the chat, which sends the place. Order matters: here must run before
 * placeHere, which reads the fix, and before the chat opens the picker.
 */
package lxtx.im.design.ui.activity.chat

import lxtx.im.runServices
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import backend.Attachment
import backend.TestBackend
import exchange.impl.design.ui.activity.NewExchangePublishLocationActivity
import android.support.v7.widget.RecyclerView
import lxtx.im.laidOut
import lxtx.im.idle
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
    // Only the GPS provider gets a fix, and placeHere reads that same provider.
    shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER,
        Location(LocationManager.GPS_PROVIDER).apply { this.latitude = latitude; this.longitude = longitude })
}

/** A place named [name] where the device is, as the places stand-in knows it. */
fun placeHere(name: String) {
    val manager = RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager
    // The !! throws if here was not called earlier in the same test.
    val fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)!!
    // The name serves as both the place name and its address, and the place sits exactly at the
    // device's fix.
    TestBackend.backend.places.add(name, name, fix.latitude, fix.longitude, "Phnom Penh")
}

/** The place picker [screen] started for [requestCode]; the user lets the map read the position, the phone's state and the storage. */
fun openPicker(screen: Activity, requestCode: Int): Pair<Intent, NewExchangePublishLocationActivity> {
    val pick = shadowOf(screen).nextStartedActivityForResult
    // Fails the test if the screen asked for the picker with another request code, for example
    // anything other than 1016 in the tests below.
    assertEquals(requestCode, pick.requestCode)
    // The permissions are granted before setup, so the map's checks pass as the picker starts.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    // The intent is kept beside the activity because receiveResult in pickAround needs the same
    // intent to route the answer.
    return pick.intent to Robolectric.buildActivity(NewExchangePublishLocationActivity::class.java, pick.intent).setup().get()
}

/** Picks [name] among the places around on [picker], completes and hands the answer back to [screen]. */
fun pickAround(screen: Activity, pick: Pair<Intent, NewExchangePublishLocationActivity>, name: String) {
    val picker = pick.second
    val places = picker.findViewById<RecyclerView>(exchange.impl.R.id.exchange_location_rv)!!
    clickRow(waitFor { shown(laidOut(places), name).firstOrNull() })
    // Complete takes the pick once it is enabled
    waitFor { picker.findViewById<View>(exchange.impl.R.id.publish_location_tv_complete)!!.takeIf { it.isEnabled } }.performClick()
    // The result is read only once the picker is finishing, so resultCode and resultIntent hold
    // what it set.
    waitFor { picker.isFinishing.takeIf { it } }
    // Delivering the picker's result to screen completes the round trip that the chat started with
    // startActivityForResult.
    shadowOf(screen).receiveResult(pick.first, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
}

/** On the place picker [screen] started for [requestCode], picks [name] (a place where the device is) and hands the answer back. */
fun pickPlace(screen: Activity, requestCode: Int, name: String) {
    placeHere(name)
    pickAround(screen, openPicker(screen, requestCode), name)
}

/** A place shared in a chat, and a friend's shown. */
@RunWith(RobolectricTestRunner::class)
class LocationTest {
    private val backend = TestBackend.backend

    @Test
    fun `a place picked in the chat reaches the friend and the friend's place shows in the chat`() {
        val me = logIn("13899000001")
        val bob = TestBackend.registered("13899000002", PASSWORD).apply { name = "Bob" }
        backend.friends.befriend(me, bob)
        // The fix is set before the chat opens, so that pickPlace can register the place at it.
        here(11.55, 104.92)
        val chat = openChat(bob.account, "Bob")

        chat.findViewById<View>(R.id.iv_chat_extra)!!.performClick()
        clickText(chat, chat.getString(R.string.chat_extra_location))
        // 1016 is the request code the chat must use for its place picker.
        pickPlace(chat, 1016, "Riverside Cafe")
        runServices()

        val sent = waitFor { backend.messages.all().lastOrNull { it.from == me && it.to == bob.account } }
        // The sent attachment is expected as format 81 and must carry the place name and both
        // coordinates of the fix.
        assertEquals("81", sent.attachment.format)
        val content = sent.attachment.content.toString()
        assertTrue(content, listOf("Riverside Cafe", "11.55", "104.92").all { content.contains(it) })
        // Besides the stored message, Bob's nimTexts must also hold the place name.
        assertTrue(bob.nimTexts.any { it.contains("Riverside Cafe") })
        // The place comes back in format 81 with coordinates and two address fields. The chat is
        // expected to show the name and the full address on two lines, as waited for below.
        backend.nim.send(me, Attachment("0", mapOf("latitude" to "11.56", "longitude" to "104.93", "addressName" to "Bob's office",
            "addressFullName" to "Street 51"), format = "81", sender = bob.account, receiver = me.account))
        val shown = waitShown({ chat.listView }, "Bob's office\nStreet 51")
        (shown.parent as View).findViewById<View>(R.id.item_chat_frame_content)!!.performClick()

        // the friend's place opens on its own page
        val place = started<FriendLocationInfoActivity>()
        // The name and the address land in separate views on the friend's place page.
        assertEquals(listOf("Bob's office", "Street 51"), listOf(R.id.friend_location_tv_name, R.id.friend_location_tv_address)
            .map { place.findViewById<TextView>(it)!!.text.toString() })
    }

    @Test
    fun `a place found by its name is the one sent, and an emptied search keeps what it found`() {
        // Bob's account is needed to filter the sent message below.
        val (me, bob, chat) = chatWithBob("13899000008", "13899000009")
        here(11.55, 104.92)
        // 17 km away: not among the places around, found by its name in the city
        backend.places.add("Night Market", "Street 108", 11.70, 104.93, "Phnom Penh")
        chat.findViewById<View>(R.id.iv_chat_extra)!!.performClick()
        clickText(chat, chat.getString(R.string.chat_extra_location))
        // The picker is opened by hand here, rather than through pickPlace, because the test
        // searches before picking.
        val pick = openPicker(chat, 1016)
        val picker = pick.second

        picker.findViewById<View>(exchange.impl.R.id.exchange_location_tv_search)!!.performClick()
        // The search panel is filled lazily, so the wait holds until it has children.
        val search = waitFor { picker.findViewById<android.view.ViewGroup>(exchange.impl.R.id.map_search)!!.takeIf { it.childCount > 0 } }
        val field = search.findViewById<TextView>(exchange.impl.R.id.et_search)!!
        field.text = "Night"
        // Each try idles 50 ms so that the search started by the text change can answer before the
        // results are looked at.
        waitFor { idle(50); shown(laidOut(search), "Night Market").firstOrNull() }
        // an emptied field searches nothing: the places found stay to be picked
        field.text = ""
        idle(50)
        // first() fails the test if emptying the field had cleared the results, which is the
        // behaviour under test.
        clickRow(shown(laidOut(search), "Night Market").first())
        // the places around are now the ones found by the name
        pickAround(chat, pick, "Night Market")
        runServices()
        val sent = waitFor { backend.messages.all().lastOrNull { it.from == me && it.to == bob.account } }
        // 11.70 prints as 11.7, so the name together with this latitude shows that the place found
        // by name was the one sent.
        assertTrue(sent.attachment.content.toString(), listOf("Night Market", "11.7").all { sent.attachment.content.toString().contains(it) })
    }
}
