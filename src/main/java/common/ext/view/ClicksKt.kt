/*
 * Sets a click listener from a lambda, replacing any earlier listener.
 */
package common.ext.view

import android.view.View

fun View.clicks(action: (View) -> Unit) {
    setOnClickListener { action(it) }
}
