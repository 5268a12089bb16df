/*
 * Fetches balance data from TeamApi: a paged list of payment details, the balance for a coin and
 * type, a transfer, and home data. Each network method builds its request via net2, converts it
 * with toLive and executes it on its own Live field, so every request kind has its own Live for
 * observers. The list request maps its response with mapList before conversion. getDropMenuList
 * builds the filter menu locally, pairing localized labels with the type codes 0 to 4.
 */
package lxtx.im.design.repo.balance

import app.net.toLive
import lib.chat.model.mapList
import lib.chat.net.net2
import app.live.ActionLive
import app.live.Live
import app.im.TeamApi
import lxtx.im.app.R
import lxtx.im.model.Balance
import vector.util.Res

class PaymentDetailsRepo {
    val livePaymentDetailsList = Live<List<Balance>>()
    fun getPaymentDetailsList(
        type: Int,
        currPage: Int,
        size: Int,
        coinId: String
    ): ActionLive<List<Balance>> {
        // mapList runs before toLive, so the value reaching livePaymentDetailsList is already a
        // List<Balance>.
        return livePaymentDetailsList.execute(
            net2.create(TeamApi::class.java).getPaymentDetailsList(
                type,
                currPage,
                size,
                coinId
            ).mapList()
                .toLive()
        )
    }

    val liveBalance = Live<Balance>()
    fun getBalance(coinId: String, type: Int): ActionLive<Balance> {
        return liveBalance.execute(
            net2.create(TeamApi::class.java).getBalance(coinId,type)
                .toLive()
        )
    }

    val liveTransfer = Live<Balance>()
    fun transfer(
        amount: String,
        coinId: String,
        type: Int,
        password: String,
        fee: String
    ): ActionLive<Balance> {
        return liveTransfer.execute(
            net2.create(TeamApi::class.java).transfer(amount, coinId, type, password, fee)
                .toLive()
        )
    }

    val liveHome = Live<Balance>()
    fun getHomeData(codeId: String?):ActionLive<Balance> {
        return liveHome.execute(
            net2.create(TeamApi::class.java).getHomeData(codeId)
                .toLive()
        )
    }

    /** Filter entries for the payment details list: label and filter type. */
    fun getDropMenuList(): List<Pair<String, Int>> {
        // Entries keep insertion order, so each index matches its type code: the third entry
        // carries 2.
        val list = ArrayList<Pair<String, Int>>()
        list.add(Pair(Res.getString2(R.string.balance_payment_details_filter_all), 0))
        list.add(Pair(Res.getString2(R.string.balance_payment_details_filter_into), 1))
        list.add(Pair(Res.getString2(R.string.balance_payment_details_filter_out), 2))
        list.add(Pair(Res.getString2(R.string.balance_payment_details_filter_earnings), 3))
        list.add(Pair(Res.getString2(R.string.balance_payment_details_filter_rebate), 4))
        return list
    }

}
