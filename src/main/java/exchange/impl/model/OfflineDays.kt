/*
 * Supplies a wheel entry whose label is a localized resource string formatted with the day count.
 */
package exchange.impl.model

import app.resources.R
import vector.util.ResHelper
import lib.chat.view.wheelview.IWheelEntity

class OfflineDays(val days: Int) : IWheelEntity {

    override fun getWheelText(): String {
        val formatString = ResHelper.ColorHelper.getString(R.string.exchange_auto_offline_days)
        // No Locale is passed, so the default locale formats the number.
        return String.format(formatString, days)
    }
}
