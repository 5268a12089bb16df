/*
 * Reassigning the same params object is what requests the new layout, since changing a field alone
 * does not request one.
 */
package view.layout.ext

import android.view.View

/**
 * Sets the layout height in px and lays the view out again; a view without layout params is
 * left as it is.
 */
fun View.setHeight(height: Int) {
    val params = layoutParams ?: return
    params.height = height
    layoutParams = params
}

/**
 * Sets the layout width in px and lays the view out again; a view without layout params is left
 * as it is.
 */
fun View.setWidth(width: Int) {
    val params = layoutParams ?: return
    params.width = width
    layoutParams = params
}
