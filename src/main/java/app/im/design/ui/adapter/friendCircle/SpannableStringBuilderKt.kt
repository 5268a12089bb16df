/*
 * Covers the builder's whole current text with one span and returns the builder.
 */
package app.im.design.ui.adapter.friendCircle

import android.text.SpannableStringBuilder
import android.text.Spanned

private fun SpannableStringBuilder.setSpan(span: Any) = apply {
    setSpan(span, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}
