/*
 * Forwards each click on a view to the supplied function.
 */
package vector.design.ui.nav

import android.view.View

internal class NavItemClickListener(private val action: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) = action(v)
}
