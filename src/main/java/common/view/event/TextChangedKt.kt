/*
 * Reduces TextWatcher to its after-change callback.
 */
package common.view.event

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

/**
 * Runs the action with the new text after every change.
 */
fun TextView.addTextChanged(action: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            // A null Editable is passed on as an empty string, so action always gets non-null
            // text; the before and on callbacks do nothing.
            action(s?.toString() ?: "")
        }
    })
}
