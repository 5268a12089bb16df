/*
 * Checks the whole text an edit would produce, not just the typed part, and refuses the edit by
 * returning "".
 */
package helper.widget.input

import android.text.InputFilter
import android.text.Spanned

/**
 * Keeps an amount field a plain decimal: digits and one point, with at most [decimals] digits
 * after it. An edit that would break this is refused whole.
 */
class AmountInputFilter(private val decimals: Int = 8) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // The text after the edit: dest with its dstart..dend range replaced by the typed slice.
        val result = StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString()
        if (result.any { it != '.' && it !in '0'..'9' }) return ""
        val point = result.indexOf('.')
        // e.g. with decimals 2, "1.234" has 3 digits after the point and is refused, and "1.2.3"
        // fails on its second point; "" and "." pass.
        if (point >= 0 && (result.indexOf('.', point + 1) >= 0 || result.length - point - 1 > decimals)) return ""
        // null keeps the input unchanged
        return null
    }
}
