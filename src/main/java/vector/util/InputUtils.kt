/*
 * Shows the soft keyboard for a view by forwarding to KeyboardHelper.show.
 */
package vector.util

import android.view.View
import common.system.KeyboardHelper

object InputUtils {

    fun showSoftInput(view: View) = KeyboardHelper.show(view)
}
