/*
 * Makes a format with no decimal places, so 42.7 prints as 43.
 */
package lxtx.im.design.ui.frag

import java.text.DecimalFormat

internal object PreviewImageFragFormat : () -> DecimalFormat {
    override fun invoke() = createFormat()
    private fun createFormat() = DecimalFormat("#0")
}
