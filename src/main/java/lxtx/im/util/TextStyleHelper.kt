package lxtx.im.util

import android.support.annotation.ColorRes
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.Patterns
import android.view.View
import lxtx.im.design.ui.adapter.IMUrlSpan

/**
 * Styles parts of a text for a TextView.
 */
object TextStyleHelper {

    /**
     * Marks every web address in [text] as a link in [colorId] that opens like a chat link
     * (IMUrlSpan); the TextView needs LinkMovementMethod for the taps.
     */
    fun styleLinks(text: CharSequence?, @ColorRes colorId: Int, underline: Boolean): CharSequence {
        val result = SpannableString(text ?: "")
        val matcher = Patterns.WEB_URL.matcher(result)
        while (matcher.find()) {
            val span = LinkSpan(IMUrlSpan(colorId, matcher.group()), underline)
            result.setSpan(span, matcher.start(), matcher.end(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return result
    }

    /** IMUrlSpan with the underline made optional. */
    private class LinkSpan(private val target: IMUrlSpan, private val underline: Boolean) : ClickableSpan() {

        override fun onClick(widget: View) = target.onClick(widget)

        override fun updateDrawState(ds: TextPaint) {
            target.updateDrawState(ds)
            ds.isUnderlineText = underline
        }
    }
}
