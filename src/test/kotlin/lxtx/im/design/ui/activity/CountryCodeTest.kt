/*
 * Checks the country picker round trip. A click on the login page's country code area must start
 * CountryCodeActivity for a result, and the test builds the picker from that same intent. It
 * filters the picker by a name prefix and clicks the matching row. The picker's result code and
 * intent are then handed to the login activity through Robolectric's shadow, and the login page
 * must show the picked dialling code. rowsOf lays the picker's window out by hand so its list rows
 * exist as views before they are searched.
 */
package lxtx.im.design.ui.activity

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import lxtx.im.app.R
import lxtx.im.design.ui.activity.login.openLoginScreen
import lxtx.im.idle
import lxtx.im.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The login page's country picker lists the server's countries, finds one by name and takes its code. */
@RunWith(RobolectricTestRunner::class)
class CountryCodeTest {

    @Test
    fun `a country searched by name and picked gives the login page its dialling code`() {
        val login = openLoginScreen()
        login.findViewById<View>(R.id.login_pwd_layout_country_code)!!.performClick()
        val request = shadowOf(login).nextStartedActivityForResult
        assertEquals(CountryCodeActivity::class.java.name, request.intent.component?.className)

        val picker = Robolectric.buildActivity(CountryCodeActivity::class.java, request.intent).setup().get()
        // Waits until a row for one known country is present, so the list has been filled before
        // the filter is applied.
        waitFor { picker.rowsOf("United States").takeIf { it.isNotEmpty() } }
        picker.findViewById<View>(R.id.search_layout)!!.performClick()
        picker.findViewById<EditText>(R.id.search_et_search)!!.setText("Jap")
        idle()
        // Typing "Jap" must drop a non-matching country from the shown rows; single() on the next
        // line also fails if Japan shows zero times or more than once.
        assertTrue(picker.rowsOf("United States").isEmpty())
        picker.rowsOf("Japan").single().performClick()

        assertTrue(picker.isFinishing)
        val result = shadowOf(picker)
        shadowOf(login).receiveResult(request.intent, result.resultCode, result.resultIntent)
        idle()
        assertEquals("+81", login.findViewById<TextView>(R.id.login_pwd_tv_country_code)!!.text.toString())
    }

    /** The clickable parts of the shown rows whose name is [name]. */
    private fun CountryCodeActivity.rowsOf(name: String): List<View> {
        val list = window.decorView
        // Measures and lays out the whole window at a fixed 1080 by 4000 pixels, so the list has a
        // size and lays out its rows; a list that makes only visible rows may have none as views
        // beyond that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return views(list).filter { row ->
            row.id == R.id.item_country_code_layout &&
                (row.parent as View).findViewById<TextView>(R.id.item_country_code_tv_name)?.text?.toString() == name
        }
    }

    /**
     * Walks the tree depth first, parent before children, and returns the root and every
     * descendant view.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
