package lib.chat.ext

import android.widget.EditText

/**
 * Keeps the field a decimal of at most [digitsBefore] integer and [digitsAfter] decimal digits;
 * see [formatInput].
 */
fun EditText.limitInput(digitsBefore: Int, digitsAfter: Int) =
    formatInput(digitsBefore = digitsBefore, digitsAfter = digitsAfter)

/**
 * Keeps the field a decimal of at most [decimalLength] decimal digits.
 */
fun EditText.decimalInput(decimalLength: Int) = formatInput(digitsAfter = decimalLength)
