/*
 * Loads one coin's details and shows that coin's transactions as a list. It also derives total,
 * usable and locked balance strings for the header. A row click is first logged, then the
 * transaction type picks which event the screen receives: a plain detail, a formatted service
 * detail or a bill id.
 */
package lxtx.im.design.viewModel.wallet

import android.view.View
import app.net.ELive
import app.live.Live
import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseListViewModel
import lxtx.im.design.repo.wallet.AssetRepo
import lxtx.im.design.repo.wallet.TransactionRecordsRepo
import lxtx.im.design.ui.adapter.TransactionRecordsAdapter
import lxtx.im.extensions.formatAmount
import lxtx.im.model.ServiceDetail
import lxtx.im.model.wallet.CoinDetails
import lxtx.im.model.wallet.TransactionDetails
import wallet.export.model.WalletCoins
import app.im.util.ArithUtil
import vector.analytics.ActivityLogger
import app.live.success

class AssetViewModel : BaseListViewModel<TransactionDetails, TransactionRecordsAdapter>() {

    val repo = AssetRepo()
    /**
     * Used only to turn clicked transactions into ServiceDetail objects.
     */
    val transactionRecordsRepo = TransactionRecordsRepo()

    val liveTotal = Live<String>()
    val liveUsable = Live<String>()
    val liveDisable = Live<String>()
    val liveUserCoin = Live<WalletCoins>()

    val liveLine = Live<Int>()


    val liveNoData = Live<Int>()

    val liveRecord = Live<Int>()


    val liveClick = Live<ServiceDetail>()
    val liveItemClick = Live<TransactionDetails>()
    val liveBillClick = Live<String>()

    fun getAssetData(coinId: String): ELive<CoinDetails> {
        val live = repo.getAsset(coinId, 5)
        live.success {
            refreshState().finish()
            hideLoading()
            setItems(it.transactionDetails)
            // The line, no-data and record views change only when the list has entries. A null or
            // empty list leaves them as they were.
            it.transactionDetails?.let { line ->
                if (line.size > 0) {
                    liveLine.postValue(View.GONE)
                    liveNoData.postValue(View.GONE)
                    liveRecord.postValue(View.VISIBLE)
                }
            }
            // The total is built from the formatted left and locked amounts combined by
            // ArithUtil.add4, then formatted again. The usable and locked amounts are shown on
            // their own.
            it.userCoin?.let { user ->
                liveTotal.value =
                    ArithUtil.add4(user.leftAmount.formatAmount(), user.lockAmount.formatAmount())
                        .formatAmount()
                liveUsable.value = user.leftAmount.formatAmount()
                liveDisable.value = user.lockAmount.formatAmount()
                liveUserCoin.postValue(user)
            }
        }.error {
            toast(it)
        }
        return live
    }

    override fun onItemClick(view: View?, position: Int) {
        getItem(position)?.let {
            ActivityLogger.log("Asset details_bill details")
            // Types not listed here produce no event, although the click is still logged: 0, 4, 7,
            // 8, 9, 18 and anything above 33.
            when (it.type) {
                1, 2, 3, 5, 6, 10, 11, 12, 13, 14, 15, 16, 17, 19, 20, 21, 22, 25 -> liveItemClick.value = it
                23, 24 -> liveClick.value =
                    transactionRecordsRepo.formatMerchantDetail(it)
                26, 31 -> liveBillClick.value = it.billId
                27, 28, 29, 30, 32, 33 -> liveClick.value = formatExchangeData(it)

            }
        }
    }


    /**
     * Delegates to the records repository so exchange-type rows use the same formatting as
     * elsewhere.
     */
    private fun formatExchangeData(transactionDetails: TransactionDetails): ServiceDetail {
        return transactionRecordsRepo.formatExchangeData(transactionDetails)
    }

}
