/*
 * Makes an icon background square, with each side equal to its height divided by √2. It centres
 * the square with side margins, then unregisters itself so it runs once.
 */
package lxtx.im.design.ui.activity.chat

import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import kotlin.math.sqrt
import vector.ext.ui.setMargins

class PreDrawIconSquareListener(
        private val view: View,
        private val observer: ViewTreeObserver,
        private val iconBackground: RelativeLayout
) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        val height = iconBackground.measuredHeight
        // Example: a height of 100 gives a side of 70, and (100 − 70) / 2 gives a margin of 15 on
        // each side.
        val side = (height / sqrt(2.0)).toInt()

        iconBackground.layoutParams = iconBackground.layoutParams.apply {
            this.height = side
            width = side
        }

        val margin = (height - side) / 2

        iconBackground.setMargins(left = margin, right = margin)

        // A ViewTreeObserver that is no longer alive throws when used, so this falls back to the
        // view's current observer.
        if (observer.isAlive) {
            observer.removeOnPreDrawListener(this)
        } else {
            view.viewTreeObserver.removeOnPreDrawListener(this)
        }

        return true
    }
}
