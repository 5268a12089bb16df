/*
 * After each global layout, if the last visible line is ellipsized, the text is replaced with a
 * shortened copy ending in an explicit "...", cut by the ellipsis count plus three more
 * characters.
 */
package lxtx.im.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class EllipsizeTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    init {
        viewTreeObserver.addOnGlobalLayoutListener {
            analyzeProcess()
        }
    }

    private fun analyzeProcess() {
        val layout = layout
        val lineCount = lineCount
        if (lineCount > 0) {
            val ellipsisCount = layout.getEllipsisCount(lineCount - 1)
            if(ellipsisCount > 0) {
                val str = text.toString()
                // With 20 characters and 5 ellipsized, this keeps 12 characters and adds "...";
                // coerceAtLeast(0) keeps the end index valid when the ellipsis covers nearly all
                // the text.
                setText(StringBuilder().append(str.substring(0, (str.length - ellipsisCount - 3).coerceAtLeast(0))).append("...").toString())
            }
        }
    }
}
