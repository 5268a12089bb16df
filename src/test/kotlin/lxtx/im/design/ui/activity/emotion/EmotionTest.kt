/*
 * Walks from the Me tab to my stickers, on to the sticker shop and back, checking that a pack
 * added in the shop gets listed. Each screen is reached by tapping a row found by its text, and
 * next waits for the activity that the previous screen started. tap climbs from a TextView up to
 * the direct child of the RecyclerView that holds it; the row recursion stops only there.
 */
package lxtx.im.design.ui.activity.emotion

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import lxtx.im.design.ui.frag.MeFrag
import lxtx.im.fragment
import lxtx.im.laidOut
import lxtx.im.logIn
import lxtx.im.next
import lxtx.im.texts
import lxtx.im.views
import lxtx.im.waitTimed
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A pack added in the sticker shop, reached from my stickers, is among my stickers. */
@RunWith(RobolectricTestRunner::class)
class EmotionTest {

    @Test
    fun `a sticker pack added in the shop is listed in my stickers`() {
        logIn(PHONE)
        val tab = fragment(MeFrag())
        tap(tab, R.string.me_emotion)
        val mine = next<MyEmotionActivity>(tab)
        tap(mine, R.string.emotion_add_emotion)
        val shop = next<EmotionShopActivity>(mine)

        // Picks the edit button of the shop row whose texts include Smiles, once the shop is laid
        // out.
        val add = waitTimed {
            views(laidOut(shop.window.decorView)) { it.id == R.id.item_emotion_tv_edit && "Smiles" in texts(row(it)) }.firstOrNull()
        }
        add.performClick()
        // The add opens a dialog screen, which must start before the shop is left.
        next<EmotionDialogActivity>(shop)

        // The nav bar's first right button leads back to my stickers.
        shop.navBar.right.getChildAt(0).performClick()
        val again = next<MyEmotionActivity>(shop)
        // Waits until some laid-out text reads Smiles.
        waitTimed { texts(laidOut(again.window.decorView)).takeIf { "Smiles" in it } }
    }

    /** Taps the list row titled [title]. */
    private fun tap(screen: Activity, title: Int) =
        row(views(laidOut(screen.window.decorView)) { it is TextView && it.text == screen.getString(title) }.first()).performClick()

    /** The list row that holds [view]. */
    private fun row(view: View): View = if (view.parent is RecyclerView) view else row(view.parent as View)

    private companion object {
        const val PHONE = "13893000113"
    }
}
