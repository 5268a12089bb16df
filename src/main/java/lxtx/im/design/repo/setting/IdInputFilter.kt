/*
 * Rebuilds the inserted span, keeping only ASCII digits and letters and upper-casing the letters.
 */
package lxtx.im.design.repo.setting

import android.text.InputFilter
import android.text.Spanned

/**
 * Lets through only what an identity document number holds: digits and Latin letters, upper-cased
 * (a mainland ID may end in X).
 */
class IdInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = StringBuilder()
        for (i in start until end) {
            val c = source[i]
            if (c in '0'..'9' || c in 'a'..'z' || c in 'A'..'Z') kept.append(c.toUpperCase())
        }
        // The check compares text, not length, because upper-casing changes content without
        // dropping anything. Typed 12x returns 12X, typed 12X returns null, and pasted 1-2 returns
        // 12.
        val input = source.subSequence(start, end).toString()
        // null keeps the input unchanged
        return if (kept.toString() == input) null else kept
    }
}
