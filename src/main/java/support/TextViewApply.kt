/*
 * TextView extensions that set text and apply a text appearance.
 */
package support

import android.support.annotation.StyleRes
import android.support.v4.widget.TextViewCompat
import android.widget.TextView

fun TextView.applyText(text: CharSequence?) {
    this.text = text
}

/**
 * Applies the text appearance style [style] (size, color, typeface).
 */
fun TextView.applyTextStyle(@StyleRes style: Int) {
    // TextViewCompat picks the platform call that suits the running API level.
    TextViewCompat.setTextAppearance(this, style)
}
