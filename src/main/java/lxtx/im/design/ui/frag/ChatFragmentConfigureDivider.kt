/*
 * Styles a chat-list horizontal divider as a white line on a light grey background, inset 74dp
 * from the left and offset by 1dp.
 */
package lxtx.im.design.ui.frag

import lib.chat.view.HorizontalDivider
import lxtx.im.app.R
import vector.fit.DensityConverter
import vector.util.Res

internal object ChatFragmentConfigureDivider : (HorizontalDivider) -> Unit{
    override fun invoke(divider: HorizontalDivider) = configureDivider(divider)
    private fun configureDivider(divider: HorizontalDivider) {
        divider.setDividerColor(Res.getColor(R.color.white))
        divider.setBackgroundColor(Res.getColor(R.color.color_e8e8e9))
        // The width is a raw 1 and is not converted from dp like the margin and offset.
        divider.setWidth(1)
        divider.setMarginLeft(DensityConverter.dpToPx(74))
        divider.setOffset(DensityConverter.dpToPxInt(1))
    }
}
