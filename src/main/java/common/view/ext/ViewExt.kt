/*
 * View extensions for margins, focus with the keyboard, throttled clicks and text changes.
 */
package common.view.ext

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import common.system.KeyboardHelper

/**
 * Sets the top margin in pixels; views whose params carry no margins are left unchanged.
 */
fun View.setTopMargin(topMargin: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.topMargin = topMargin
    // Reassigning layoutParams requests a new layout, which changing the field alone would not.
    layoutParams = params
}

/**
 * Focuses the field, puts the cursor at the end and opens the keyboard for it.
 */
fun EditText.focusInput() {
    // The view is made focusable, including in touch mode, before requestFocus, which fails on a
    // view that cannot take focus.
    isFocusable = true
    isFocusableInTouchMode = true
    requestFocus()
    setSelection(text?.length ?: 0)
    KeyboardHelper.show(this)
}

private const val SINGLE_CLICK_INTERVAL = 500L

/**
 * Click listener that ignores clicks coming within 500 ms of the last handled one.
 */
fun View.onSingleClick(action: (View) -> Unit) {
    // last is captured for each call, so every view gets its own window, and starting at 0 lets
    // the first click through.
    var last = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        // Example: after a click is handled at 1000 ms, a click at 1300 is dropped and a click at
        // 1500 runs and moves last to 1500.
        if (now - last >= SINGLE_CLICK_INTERVAL) {
            last = now
            action(it)
        }
    }
}

/**
 * Runs the action with the new text after every change.
 */
fun EditText.onTextChange(action: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            action(s?.toString() ?: "")
        }
    })
}
