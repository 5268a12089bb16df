/*
 * ClickScaleLayout starts at FOLD_FULL, and its toggle flips to the other value and hands it to
 * the listener. The listener can then show that value's tip and icon.
 */
package exchange.impl.design.view

import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import exchange.impl.R

/**
 * State of the sliding panel over the merchants' map: FOLD_FULL folded down to its header,
 * UNFOLD opened; each with the tip and the icon its header shows.
 */
enum class Status(@StringRes val tip: Int, @DrawableRes val icon: Int) {
    FOLD_FULL(R.string.exchange_merchant_map_tip_unfold, R.drawable.exchange_merchant_map_ic_arrow),
    UNFOLD(R.string.exchange_merchant_map_tip_fold, R.drawable.exchange_merchant_map_ic_arrow)
}
