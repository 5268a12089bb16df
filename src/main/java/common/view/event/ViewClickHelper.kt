/*
 * Object form of setting a lambda as a view's click listener.
 */
package common.view.event

import android.view.View

object ViewClickHelper {

    fun setOnClick(view: View, action: (View) -> Unit) {
        view.setOnClickListener { action(it) }
    }
}
