/*
 * Drops every other character from the inserted span. dest is not read, so text already in the
 * field is never checked.
 */
package lxtx.im.design.repo.setting

import android.text.InputFilter
import android.text.Spanned

/**
 * Lets through only what a person's name holds: letters of any script, spaces, dots and the
 * middle dot of transcribed names. Other typed or pasted characters are dropped.
 */
class NameInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // kept is a subsequence of the input, so equal length means nothing was dropped. For
        // example, Ann-Lee returns AnnLee, while Ann Lee returns null.
        val kept = StringBuilder()
        for (i in start until end) {
            val c = source[i]
            if (Character.isLetter(c) || c == ' ' || c == '.' || c == '·') kept.append(c)
        }
        // null keeps the input unchanged
        return if (kept.length == end - start) null else kept
    }
}
