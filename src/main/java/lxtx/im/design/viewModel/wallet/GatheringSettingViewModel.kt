/*
 * Shows a single-choice list of wallet coins, preselects the user's stored receipt coin and saves
 * the chosen coin id through ChangePwdRepo.
 */
package lxtx.im.design.viewModel.wallet

import android.view.View
import app.live.ActionLive
import app.live.Live
import lib.chat.model.Code
import lib.chat.ui.viewModel.BaseListViewModel
import lxtx.im.design.repo.wallet.ChangePwdRepo
import app.im.design.ui.adapter.wallet.GatheringSettingAdapter
import lxtx.im.model.User
import wallet.export.model.WalletCoins
import app.live.success

class GatheringSettingViewModel : BaseListViewModel<WalletCoins, GatheringSettingAdapter>() {

    val repo = ChangePwdRepo()

    val liveItemClick = Live<String?>()

    fun setReceiptCoinList(receiptCoinList: List<WalletCoins>) {
        // Only the first coin matching the stored receipt coin is marked and posted; the loop
        // stops there.
        for (it in receiptCoinList) {
            if (it.coinId == User.get().receiptCoinId) {
                liveItemClick.value = it.coinId
                it.isSelect = true
                break
            }
        }
        adapter.clear()
        super.addItems(receiptCoinList)
        notifyDataChanged()
    }

    override fun onItemClick(v: View?, position: Int) {
        getItem(position)?.let {
            // All items are cleared first so that only the tapped coin stays selected.
            adapter.getItems()?.forEach {
                it.isSelect = false
            }
            it.isSelect = true
            notifyDataChanged()
            liveItemClick.value = it.coinId
        }
    }

    fun updateReceiptCoinId(receiptCoinId: String?): ActionLive<Code> {
        return repo.updateFreePay(null, null, receiptCoinId).success {
            // The stored user is updated only after the request succeeds, and only for a non-null
            // id.
            receiptCoinId?.let {
                User.get().receiptCoinId = it
                User.get().update()
            }
        }
    }
}
