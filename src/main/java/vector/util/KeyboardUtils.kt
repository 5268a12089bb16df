/*
 * Forwards show, hide and the shown check for the soft keyboard to the matching KeyboardHelper
 * calls, with the same view.
 */
package vector.util

import android.view.View
import common.system.KeyboardHelper

object KeyboardUtils {

    fun showKeyboard(view: View) = KeyboardHelper.show(view)

    fun hideKeyboard(view: View) = KeyboardHelper.hide(view)

    fun isKeyboardShown(view: View): Boolean = KeyboardHelper.isShowing(view)
}
