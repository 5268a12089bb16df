/*
 * Shows the selection count on the title-bar action and the select button. A positive count shows
 * the confirm text and enables the button; zero or less shows the plain confirm text and disables
 * it.
 */
package lxtx.im.design.ui.frag

import android.annotation.SuppressLint
import lxtx.im.design.adapter.PhotoAdapter

class SelectedCountCallback(private val adapter: PhotoAdapter, private val frag: PhotosFrag) : (Int) -> Unit {
    @SuppressLint("SetTextI18n")
    override fun invoke(count: Int) {
        // With count 2 and a maximum of 9, the text is the confirm text plus "(2)"; with a maximum
        // of 1, it is the confirm text alone.
        if (count > 0) {
            // The count is only appended when more than one item may be selected
            val text = frag.confirmText + if (adapter.maxSelectCount() > 1) "($count)" else ""
            frag.titleBar()?.setAction(text, true)
            frag.btnSelect.text = text
            if (!frag.btnSelect.isEnabled) {
                frag.btnSelect.isEnabled = true
            }
        } else {
            frag.titleBar()?.setAction(frag.confirmText, false)
            frag.btnSelect.text = frag.confirmText
            if (frag.btnSelect.isEnabled) {
                frag.btnSelect.isEnabled = false
            }
        }
    }
}
