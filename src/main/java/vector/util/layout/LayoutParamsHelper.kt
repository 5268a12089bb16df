/*
 * Forwards linear to LayoutParamsFactory.linear, giving LinearLayout params of the given size.
 */
package vector.util.layout

import android.widget.LinearLayout

object LayoutParamsHelper {

    fun linear(width: Int, height: Int): LinearLayout.LayoutParams = LayoutParamsFactory.linear(width, height)
}
