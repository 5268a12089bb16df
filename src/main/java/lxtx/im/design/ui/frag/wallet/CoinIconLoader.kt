/*
 * Loads a coin icon from the given URL into the holder's coin image, with the default exchange
 * coin drawable set as its placeholder.
 */
package lxtx.im.design.ui.frag.wallet

import lxtx.im.app.R
import vector.network.image.ImageOptions

class CoinIconLoader(private val holder: WithdrawVirtualFrag.WithdrawViewHolder) : (String) -> Unit {

    override fun invoke(iconUrl: String) {
        holder.ivCoin
                .placeholder(R.drawable.exchange_coin_default)
                .options(ImageOptions())
                .url(iconUrl)
                .load()
    }
}
