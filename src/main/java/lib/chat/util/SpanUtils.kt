/*
 * Builds a SpannableString with one foreground-colour span over a found substring.
 */
package lib.chat.util

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

object SpanUtils {
    /**
     * [text] with the first occurrence of [part] drawn in [color]; without one, text is plain.
     */
    fun highlight(text: String, part: String?, color: Int): SpannableString {
        val span = SpannableString(text)
        if (part.isNullOrEmpty()) return span
        // The search is case-sensitive. For example, highlight("Pay 100 USDT", "100", red) colours
        // indices 4 to 7, with the end exclusive.
        val start = text.indexOf(part)
        if (start >= 0) {
            span.setSpan(
                ForegroundColorSpan(color), start, start + part.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return span
    }
}
