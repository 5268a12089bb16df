/*
 * Opens the Me tab, follows its About row and clicks the About page's hidden spot five times. It
 * then waits for the debug row titled VERSION_ROW to appear in the Me tab and opens the version
 * screen from it. That screen must name the test backend's URL as its host. Rows are found by
 * their shown title and clicked through the RecyclerView item that holds them.
 */
package lxtx.im.design.ui.activity

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import backend.TestBackend
import lib.chat.net.DebugLogger
import lxtx.im.app.R
import lxtx.im.design.ui.activity.setting.AboutActivity
import lxtx.im.design.ui.frag.MeFrag
import lxtx.im.closeScreens
import lxtx.im.fragment
import lxtx.im.laidOut
import lxtx.im.logIn
import lxtx.im.next
import lxtx.im.started
import lxtx.im.views
import lxtx.im.waitFor
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The debug rows the Me tab shows once the About page's hidden spot is tapped five times. */
@RunWith(RobolectricTestRunner::class)
class DebugScreensTest {
    private val backend = TestBackend.backend

    /** The About page's tap-count timer ends with the page (left running, it spins on into later tests). */
    @After
    fun logOff() {
        closeScreens()
        // Also turns DebugLogger.openLog back off, so later tests start with it off whatever this
        // test switched on.
        DebugLogger.openLog = false
    }

    @Test
    fun `five taps on the About page add the debug rows, whose version screen names the server in use`() {
        logIn(PHONE)
        val tab = fragment(MeFrag())
        tapRow(tab, tab.getString(R.string.me_about))
        val about = started<AboutActivity>()

        val spot = about.findViewById<View>(R.id.layout_open_debug)!!
        repeat(5) { spot.performClick() }
        waitFor { rowTitled(tab, VERSION_ROW) }
        tapRow(tab, VERSION_ROW)
        val version = next<VersionCodeActivity>(tab)

        val text = version.findViewById<TextView>(R.id.tv_version_code)!!.text.toString()
        // The URL is compared with exactly one trailing slash, whatever backend.url ends with; the
        // shown text doubles as the failure message.
        assertTrue(text, text.contains("host: " + backend.url.trimEnd('/') + "/"))
    }

    private fun rowTitled(screen: Activity, title: String): View? =
        views(laidOut(screen.window.decorView)) { it is TextView && it.text == title }.firstOrNull()

    private fun tapRow(screen: Activity, title: String) {
        var row: View = rowTitled(screen, title)!!
        // Climbs from the title view to the direct child of the RecyclerView, the item view that
        // takes the click; a title with no RecyclerView above it fails with a ClassCastException
        // once the parents run out.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
    }

    private companion object {
        const val PHONE = "13990000021"
        const val VERSION_ROW = "版本信息"
    }
}
