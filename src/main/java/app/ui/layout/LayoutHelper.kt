/*
 * Builds base ViewGroup.LayoutParams, so they can go to any parent that accepts that type.
 */
package app.ui.layout

import android.view.ViewGroup

/** Layout params from sizes in pixels or MATCH_PARENT (-1) / WRAP_CONTENT (-2). */
object LayoutHelper {
    fun createLayoutParams(width: Int, height: Int): ViewGroup.LayoutParams = ViewGroup.LayoutParams(width, height)
}
