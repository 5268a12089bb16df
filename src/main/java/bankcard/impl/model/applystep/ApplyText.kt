/*
 * Holds one text row in either plain or linked form, plus an optional colour resource for it.
 */
package bankcard.impl.model.applystep

import android.support.annotation.ColorRes
import android.text.Spanned

/**
 * A line of text. Styled text goes to linkText, which is shown with clickable links.
 */
class ApplyText : BaseApply(ApplyStepType.TEXT) {
    var text: CharSequence? = null
    var linkText: CharSequence? = null
    /** A colour resource; 0 keeps the layout's colour. */
    @ColorRes
    var color = 0

    fun text(text: CharSequence) {
        // A Spanned value, such as styled HTML, goes to linkText and leaves text as it was; any
        // other CharSequence goes to text. One call fills only one of the two.
        if (text is Spanned) {
            linkText = text
        } else {
            this.text = text
        }
    }

    fun color(@ColorRes color: Int) {
        this.color = color
    }
}
