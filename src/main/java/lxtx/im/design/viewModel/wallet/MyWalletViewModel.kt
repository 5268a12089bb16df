/*
 * Feeds the wallet home page. loadAssets sums the fiat value of every coin into a total and lists
 * only the coins flagged for the home page. showTotal formats the total or masks it, depending on
 * assetsVisible. The total is kept as a BigDecimal, so toggling visibility needs no new request.
 */
package lxtx.im.design.viewModel.wallet

import android.view.View
import app.live.Live
import app.net.ELive
import lib.chat.ui.viewModel.BaseListViewModel
import lxtx.im.app.R
import lxtx.im.design.repo.wallet.MyAssetListRepo
import lxtx.im.design.ui.adapter.MyWalletAdapter
import vector.util.Res
import wallet.export.model.WalletCoins
import java.math.BigDecimal

/**
 * The wallet page: the total assets in fiat and the coins the user chose to show on it
 * (showIndexFlag, set on the asset list page); a tap on a coin posts it to liveCoinClick.
 */
class MyWalletViewModel : BaseListViewModel<WalletCoins, MyWalletAdapter>() {

    private val repo = MyAssetListRepo()

    /**
     * The total is shown until the user toggles it; the flag is not saved.
     */
    private var assetsVisible = true

    private var totalAssets = BigDecimal.ZERO

    val liveTotalAssets = Live<String>()

    val liveCoinClick = Live<WalletCoins>()

    fun loadAssets(): ELive<List<WalletCoins>> = repo.assetList().apply {
        observe { list ->
            // Unreadable fiat values count as 0.
            totalAssets = list.fold(BigDecimal.ZERO) { sum, coin ->
                sum.add(coin.currencyAmount.toBigDecimalOrNull() ?: BigDecimal.ZERO)
            }
            showTotal()
            // Only the rows are filtered, so a coin hidden from the list still counts toward the
            // total.
            setData(list.filter { it.showIndexFlag }.toMutableList())
            notifyDataChanged()
        }
    }

    /**
     * Shows or masks the total; the coin rows stay as they are.
     */
    fun toggleAssetsVisible() {
        assetsVisible = !assetsVisible
        showTotal()
    }

    fun isAssetsVisible() = assetsVisible

    override fun onItemClick(v: View?, position: Int) {
        getItem(position)?.let { liveCoinClick.value = it }
    }

    private fun showTotal() {
        // toPlainString keeps large or small totals free of exponent notation.
        liveTotalAssets.value = if (assetsVisible) Res.getString2(R.string.wallet_amount, totalAssets.toPlainString())
        else ASSETS_MASK
    }

    companion object {
        private const val ASSETS_MASK = "****"
    }
}
