package bankcard.impl.ext

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Calls block after each change of the text; the other two watcher callbacks do nothing.
 * Returns the watcher, so a caller can remove it.
 */
inline fun EditText.addAfterTextChanged(crossinline block: (Editable?) -> Unit): TextWatcher {
    val watcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            block(s)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }
    addTextChangedListener(watcher)
    return watcher
}
