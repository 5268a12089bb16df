/*
 * Styles a divider as a white line one dp (converted to pixels) thick or offset, over the same
 * background colour the goods detail screen uses.
 */
package exchange.impl.design.ui.activity

import exchange.impl.R
import lib.chat.view.HorizontalDivider
import vector.fit.DensityConverter
import vector.util.Res

object DividerStyler {
    fun configure(divider: HorizontalDivider) {
        divider.setDividerColor(Res.getColor(R.color.white))
        divider.setDividerBackgroundColor(Res.getColor(R.color.exchange_color_eff0f1))
        divider.setOffset(DensityConverter.dpToPx(1))
    }
}
