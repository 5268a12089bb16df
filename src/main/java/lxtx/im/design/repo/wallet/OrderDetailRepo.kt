/*
 * Creates a third-party payment order from OtherPayInfo and turns the server response into a list
 * of label/value rows for display, which is passed to liveOrderDetail's execute. While mapping the
 * response, getOrder also stores the returned order id in orderId, so orderId stays null until a
 * response has been mapped.
 */
package lxtx.im.design.repo.wallet

import android.support.annotation.StringRes
import app.net.toLive
import lib.chat.net.NET
import app.live.ActionLive
import app.live.Live
import app.im.WalletApi
import lxtx.im.app.R
import lxtx.im.model.wallet.OrderDetail
import lxtx.im.model.wallet.OtherPayInfo
import vector.util.Res

class OrderDetailRepo {

    val liveOrderDetail = Live<ArrayList<OrderDetail>>()
    var orderId: String? = null

    fun getOrder(otherPayInfo: OtherPayInfo?): ActionLive<ArrayList<OrderDetail>> {
        // With a null otherPayInfo, every order field is sent as null.
        val request = NET.create(WalletApi::class)
                .createOrder(otherPayInfo?.appKey,
                        otherPayInfo?.orderNo,
                        otherPayInfo?.coinName,
                        otherPayInfo?.amount,
                        otherPayInfo?.expireTime,
                        otherPayInfo?.remarks,
                        otherPayInfo?.productDesc,
                        otherPayInfo?.attach,
                        otherPayInfo?.timestamp,
                        otherPayInfo?.orderSign,
                        otherPayInfo?.packageName)
                .map {
                    orderId = it.id
                    val list = ArrayList<OrderDetail>()
                    list.addDetail(R.string.other_detail_pay_id, it.orderNo)
                    list.addDetail(R.string.other_detail_pay_name, it.merchantName)
                    list.addDetail(R.string.other_detail_pay_coin, it.payCoinName)
                    // The amount row joins the amount and coin name with a space, so payAmount
                    // "12.5" with payCoinName "USDT" gives "12.5 USDT".
                    list.addDetail(R.string.other_detail_pay_amount, it.payAmount + " " + it.payCoinName)
                    return@map list
                }
        val observable = request.toLive()
        return liveOrderDetail.execute(observable)
    }

    /**
     * Appends one row whose name is the localized string for resId and whose content is the given
     * text, then returns the same list so calls can be chained.
     */
    private fun ArrayList<OrderDetail>.addDetail(@StringRes resId: Int, content: String): ArrayList<OrderDetail> {
        val detail = OrderDetail()
        detail.orderContent = content
        detail.orderInfoName = Res.getString2(resId)
        add(detail)
        return this
    }
}
