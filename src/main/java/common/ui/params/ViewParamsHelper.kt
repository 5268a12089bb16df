/*
 * Builds LinearLayout params of the given width and height through LayoutParamsFactory.
 */
package common.ui.params

import android.widget.LinearLayout
import vector.util.layout.LayoutParamsFactory

object ViewParamsHelper {

    fun linear(width: Int, height: Int): LinearLayout.LayoutParams = LayoutParamsFactory.linear(width, height)
}
