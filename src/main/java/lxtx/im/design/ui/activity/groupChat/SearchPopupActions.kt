/*
 * Callbacks for the member search popup, each a small class holding only what it needs. The
 * dismiss listener reaches the activity through RemainMemberActivity.of. The cancel action hides
 * the keyboard, empties the field and closes the popup, and the text action shows or hides the
 * clear button.
 */
package lxtx.im.design.ui.activity.groupChat

import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import lib.chat.view.CommonPopupWindow
import vector.ext.ui.ViewUtils

/** The member search popup closed (SearchPopupLauncher). */
class SearchPopupDismissListener(private val launcher: SearchPopupLauncher) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        // Does nothing when of() returns null, that is once the activity is destroyed or if the
        // launcher was never registered.
        RemainMemberActivity.of(launcher)?.onSearchDismissed()
    }
}

/** Cancel in the search popup: clears the keyword and closes the popup. */
class CancelSearchAction(
    private val searchField: EditText?,
    @Suppress("unused") private val initializer: CommonPopupWindow.ChildViewListener,
    private val popupWindow: CommonPopupWindow
) : () -> Unit {
    override fun invoke() {
        // A null field skips the keyboard and text steps; the popup is dismissed in every case.
        searchField?.let { ViewUtils.hideKeyboard(it) }
        searchField?.text?.clear()
        popupWindow.dismiss()
    }
}

/** The clear button shows while the search field holds text. */
class SearchTextChangeAction(private val clearButton: ImageView?) : (String) -> Unit {
    override fun invoke(text: String) {
        // "" hides the clear button and any other text, even a single space, shows it; a null
        // button is passed on to ViewUtils as is.
        if (text.isEmpty()) ViewUtils.hide(clearButton) else ViewUtils.show(clearButton)
    }
}
