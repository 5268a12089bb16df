/*
 * Styles the transaction-records list decoration with a 13dp horizontal margin, converted to
 * pixels for the screen density, and sets its color to 0.
 */
package lxtx.im.design.ui.activity.wallet

import lib.chat.ui.view.LinearLayoutDecoration
import vector.fit.DensityConverter

object TransactionRecordsDecorationStyle : (LinearLayoutDecoration) -> Unit {
    override fun invoke(decoration: LinearLayoutDecoration) {
        applyStyle(decoration)
    }

    fun applyStyle(decoration: LinearLayoutDecoration) {
        decoration.marginHorizontal = DensityConverter.dp2px(13)
        decoration.color = 0
    }
}
