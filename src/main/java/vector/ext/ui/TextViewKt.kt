/*
 * Registers a callback on a nullable TextView that receives only the new text from onTextChanged;
 * it does nothing when the view is null.
 */
package vector.ext.ui

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

fun TextView?.onTextChanged(block: (s: CharSequence) -> Unit) {
    this?.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Null text is passed on as an empty string, so block always gets a non-null value.
            if (s != null) {
                block(s)
            }else{
                block("")
            }
        }

    })
}
