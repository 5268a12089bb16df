/*
 * Sets an EditText's hint text size in sp by wrapping the current hint in a size span.
 */
package lib.chat.ext

import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.widget.EditText
import vector.fit.DensityConverter

inline fun EditText.fixHintSize(size: Int) {
    val span = SpannableString(hint)
    // false means the size is given in pixels, so the sp value is converted first.
    val textSize = AbsoluteSizeSpan(DensityConverter.sp2px(size), false)  //sp  大小
    span.setSpan(textSize, 0, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    hint = SpannableString(span)
}
