/*
 * Styles the transaction-records divider with the white color resource over the e8e8e9 background
 * resource. It also sets 18dp left and right margins, converted to pixels, and an offset of 1.
 */
package lxtx.im.design.ui.activity.wallet

import lxtx.im.app.R
import lib.chat.view.HorizontalDivider
import vector.fit.DensityConverter
import vector.util.Res

object TransactionRecordsDividerStyle : (HorizontalDivider) -> Unit {
    override fun invoke(divider: HorizontalDivider) {
        applyStyle(divider)
    }

    fun applyStyle(divider: HorizontalDivider) {
        divider.dividerColor = Res.getColor(R.color.white)
        divider.setBackgroundColor(Res.getColor(R.color.color_e8e8e9))
        divider.marginLeft = DensityConverter.dp2px(18)
        divider.marginRight = DensityConverter.dp2px(18)
        divider.offset = 1
    }
}
