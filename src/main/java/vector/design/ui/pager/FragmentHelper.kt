/*
 * Gives one call for adding a fragment as a page of a BaseVpActivity, passing it on to that
 * activity's addFragment.
 */
package vector.design.ui.pager

import android.support.v4.app.Fragment
import lib.chat.ui.activity.BaseVpActivity

/** Adds pages to a paged screen. */
object FragmentHelper {

    fun addPage(activity: BaseVpActivity<*>, fragment: Fragment) = activity.addFragment(fragment)
}
