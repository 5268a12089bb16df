/*
 * Colors one part of a text through SpanUtils.highlight and does nothing more.
 */
package lib.chat.location

import android.text.SpannableString
import lib.chat.util.SpanUtils

object SpanHelper {
    fun highlight(text: String, part: String?, color: Int): SpannableString =
        SpanUtils.highlight(text, part, color)
}
