/*
 * View extensions that forward click, show and hide to ViewUtils. uncheck either unchecks or
 * hides, depending on whether the view is Checkable.
 */
package vector.view.ext

import android.view.View
import android.widget.Checkable
import vector.ext.ui.ViewUtils

fun View?.registerClick(block: () -> Unit) = ViewUtils.onClick(this, block)

/** Shows the view, e.g. the selection line under a clicked item; [uncheck] hides it again. */
fun View.clickVisibility() = ViewUtils.show(this)

/** Clears a checkable view; any other view (e.g. a selection line) is hidden. */
fun View.uncheck() {
    if (this is Checkable) isChecked = false else ViewUtils.hide(this)
}
