/*
 * Shows a paged transaction history and routes a tapped record to one of three LiveData outputs by
 * its type code. Each page request goes to the repository and its result is appended to the
 * adapter; the first page clears the adapter and sets the empty-view visibility. When a coin
 * picker returns, onActivityResult publishes the chosen coin, or null, and sends bus event 42.
 */
package lxtx.im.design.viewModel.wallet

import android.app.Activity
import android.content.Intent
import android.view.View
import lib.chat.Bus
import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseListViewModel
import app.live.ActionLive
import app.live.Live
import lxtx.im.design.repo.wallet.TransactionRecordsRepo
import lxtx.im.design.ui.adapter.TransactionRecordsAdapter
import lxtx.im.model.ServiceDetail
import lxtx.im.model.User
import lxtx.im.model.wallet.TransactionDetails
import wallet.export.model.WalletCoins
import vector.AppGlobals

class TransactionRecordsViewModel : BaseListViewModel<TransactionDetails, TransactionRecordsAdapter>() {

    val repo = TransactionRecordsRepo()
    val liveItemClick=Live<TransactionDetails>()
    val liveClick=Live<ServiceDetail>()
    val liveBillClick=Live<String>()
    var walletCoinsLive=Live<WalletCoins>()
    /**
     * Page of the last request, kept across calls; the refresh and retry flags decide whether it
     * resets, repeats or advances.
     */
    private var currPage = 1
    val emptyViewStatus = Live<Int>()

    fun getTransactionRecords(
        type: Int,
        coinId: String,
        isRefresh: Boolean,
        isRetry: Boolean
    ): ActionLive<List<TransactionDetails>> {
        // A refresh restarts at page 1, a retry asks for the same page again, and any other call
        // advances one page, e.g. 3 becomes 4.
        if (isRefresh) {
            currPage = 1
        } else if (!isRetry)
            currPage++

        val orderType = handType(type)
        val recordsLive = repo.getTransactionRecords(
            orderType,
            coinId,
            User.get().account,
            currPage,
            AppGlobals.listConfig.pageSize
        )
        recordsLive.observe {
            // The first page replaces the list instead of appending to it, and its emptiness
            // decides whether the empty view shows.
            if(currPage==1){
                emptyViewStatus.postValue(if(it.isEmpty()) View.VISIBLE else View.GONE)
                adapter.clear()
            }
            addData(it as MutableList<TransactionDetails>)
            notifyDataSetChanged()
        }.error { toast(it) }
        return recordsLive
    }

    private fun handType(type: Int): String? {
        // Type 0 is sent as an empty string and any other value as its decimal text, e.g. 5
        // becomes "5".
        return if (type == 0) "" else type.toString()
    }

    fun getTransactionMenuData(
        isGameJump: Boolean
    ) = repo.getTransactionMenuData(isGameJump)

    override fun onItemClick(v: View?, position: Int) {
        val data = getItem(position)
          if(data != null){
               // Unlisted codes are ignored; merchant and exchange records are first turned into a
               // ServiceDetail by the repository, and order records pass only their bill id.
               when(data.type) {
                       1,2,3,5,6,10,11,12,13,14,15,16,17,19,20,21,22,25 ->  liveItemClick.value=data
                       // 跳转 商家收款信息
                       23,24 ->  liveClick.value=formatMerchantDetail(data)
                  // 跳转 订单详情
                       26,31 -> liveBillClick.value=data.billId
                   // 兑换相关
                   27,28,29,30, 32,33 -> liveClick.value = formatExchangeData(data)
                 }
          }
    }

    private fun formatExchangeData(data: TransactionDetails): ServiceDetail {
        return repo.formatExchangeData(data)
    }

    private fun formatMerchantDetail(data: TransactionDetails): ServiceDetail {
        return repo.formatMerchantDetail(data)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled: with a "result" extra the coin and its id are published, and
        // without one the coin becomes null and event 42 carries an empty string.
        if(resultCode==Activity.RESULT_OK){
            if(data?.getSerializableExtra("result")!=null){
                val wallet=data.getSerializableExtra("result") as WalletCoins
                walletCoinsLive.value=(wallet)
                Bus.get().send(42, wallet.coinId)
            }else{
                walletCoinsLive.value=null
                Bus.get().send(42, "")
            }
        }
    }
}
