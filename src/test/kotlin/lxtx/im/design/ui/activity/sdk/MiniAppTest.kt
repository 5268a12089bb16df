/*
 * Checks the Discover tab's list of recently opened mini-app links. Each test opens links through
 * `AuthenticationActivity`, which records them, then opens the recent list and drives its rows. A
 * row's tap starts `AuthenticationActivity` again with the row's url. A long press offers the
 * favourite popup, whose save runs as a service, and the nav bar leads to a search page whose
 * first row is the search box. The second test checks that a link opened twice takes only one row.
 */
package lxtx.im.design.ui.activity.sdk

import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import backend.TestBackend
import lxtx.im.app.R
import lxtx.im.design.ui.activity.AuthenticationActivity
import lxtx.im.design.ui.activity.AuthenticationActivityCreator
import lxtx.im.discover
import lxtx.im.laidOut
import lxtx.im.logIn
import lxtx.im.next
import lxtx.im.open
import lxtx.im.row
import lxtx.im.runServices
import lxtx.im.startedIntent
import lxtx.im.texts
import lxtx.im.views
import lxtx.im.waitFor
import lxtx.im.util.LinkStats
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The mini-app links I opened, from the Discover tab: listed, opened again, kept as favourite, searched. */
@RunWith(RobolectricTestRunner::class)
class MiniAppTest {
    private val backend = TestBackend.backend
    /**
     * The application is the context for building the intents that open each link.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun `links I opened are listed newest first, open again, one becomes a favourite, and search finds it`() {
        logIn(PHONE)
        val shop = backend.url + "open/shop"
        val games = backend.url + "open/games"
        // Opening each link in turn records it, so games is the newer of the two.
        listOf(shop, games).forEach { open<AuthenticationActivity>(AuthenticationActivityCreator.newIntent(app, it, "")) }

        val tab = discover()
        tab.findViewById<View>(R.id.find_layout_sdk)!!.performClick()
        val list = next<RecentSdkListActivity>(tab)
        val rows = list.recycler()
        // Two links were opened, so the list is ready once a second row exists.
        waitFor { row(rows, 1) }
        // Newest first means row 0 is games and row 1 is shop.
        row(rows, 0)!!.performClick()
        assertEquals(games, startedIntent<AuthenticationActivity>().getStringExtra("url"))

        row(rows, 1)!!.performLongClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.chat_pop_tv_favorite)!!.performClick()
        // The favourite is saved by a queued service, which has to run before the favourites are
        // read.
        runServices()
        assertEquals(listOf(shop), LinkStats.getFavorites().map { it.linkUrl })

        // The nav bar's first right-hand child opens the search page.
        list.navBar().right.getChildAt(0).performClick()
        val search = next<RecentSdkSearchActivity>(list)
        // Row 0 of the search list is the search box, not a result.
        row(search.recycler(), 0)!!.findViewById<EditText>(R.id.search_et_search)!!.setText("shop")
        // The first result after the box is row 1, and it must be shop.
        waitFor { row(search.recycler(), 1) }.performClick()
        assertEquals(shop, startedIntent<AuthenticationActivity>().getStringExtra("url"))
    }

    @Test
    fun `a link opened again is listed once, at the top`() {
        logIn(PHONE_AGAIN)
        val shop = backend.url + "open/shop"
        // Shop is opened again after games, so it should move back to the top rather than get a
        // second row.
        listOf(shop, backend.url + "open/games", shop).forEach { open<AuthenticationActivity>(AuthenticationActivityCreator.newIntent(app, it, "")) }

        val tab = discover()
        tab.findViewById<View>(R.id.find_layout_sdk)!!.performClick()
        val rows = next<RecentSdkListActivity>(tab).recycler()
        waitFor { row(rows, 1) }
        val host = Uri.parse(shop).host!!
        // Both links share the backend's host, so the host text appears once per row. A count of 2
        // for shop, games, shop means two rows, not three.
        assertEquals(2, texts(laidOut(rows)).count { it == host })
        row(rows, 0)!!.performClick()
        assertEquals(shop, startedIntent<AuthenticationActivity>().getStringExtra("url"))
    }

    /**
     * The first `RecyclerView` in the activity's views is taken as its list.
     */
    private fun android.app.Activity.recycler() = views(window.decorView).filterIsInstance<RecyclerView>().first()

    private companion object {
        const val PHONE = "13990000011"
        const val PHONE_AGAIN = "13990000012"
    }
}
