/*
 * Filters typed or pasted text down to ASCII digits.
 */
package bankcard.impl.model.applystep

import android.text.InputFilter
import android.text.Spanned

/**
 * Lets only the digits 0 to 9 through.
 */
class NumberInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = StringBuilder()
        for (i in start until end) {
            val c = source[i]
            // Only ASCII 0-9 pass. For example, pasting "12-34" keeps "1234", while an insert that
            // is all digits returns null below and stays as typed.
            if (c in '0'..'9') kept.append(c)
        }
        // null keeps the input unchanged
        return if (kept.length == end - start) null else kept
    }
}
