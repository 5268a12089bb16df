package lib.chat.util

import android.widget.EditText
import lib.chat.ext.formatInput

/**
 * Keeps the field an amount of at most [digitsBefore] integer and [digitsAfter] decimal digits.
 */
fun EditText.filterMoney(digitsBefore: Int, digitsAfter: Int) =
    formatInput(digitsBefore = digitsBefore, digitsAfter = digitsAfter)
