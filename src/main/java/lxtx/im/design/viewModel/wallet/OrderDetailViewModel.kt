/*
 * Shows order detail rows in a list and decides what paying an order leads to. Rows arrive either
 * from the repo's liveOrderDetail after getOrder or are built locally by addDataList from charge
 * data. addDataList also sets repo.orderId, which toPay later posts, so calling toPay first posts
 * whatever id the repo already holds.
 */
package lxtx.im.design.viewModel.wallet

import lib.chat.ui.viewModel.BaseListViewModel
import app.live.Live
import lxtx.im.app.R
import lxtx.im.design.repo.wallet.OrderDetailRepo
import lxtx.im.design.ui.adapter.wallet.OrderDetailAdapter
import lxtx.im.model.User
import lxtx.im.model.wallet.OrderDetail
import lxtx.im.model.wallet.OtherPayInfo
import lxtx.im.model.wallet.SecretChargeData
import vector.util.Res

class OrderDetailViewModel : BaseListViewModel<OrderDetail, OrderDetailAdapter>() {

    private val repo = OrderDetailRepo()

    val liveOrderDetail = repo.liveOrderDetail

    val livePay = Live<String>()

    val liveSetPay = Live<Boolean>()

    override fun init() {
        super.init()
        repo.liveOrderDetail.observe {
            setData(it)
            notifyDataChanged()
        }
    }

    fun getOrder(info: OtherPayInfo?) = repo.getOrder(info)

    fun toPay() {
        // With a pay password set, posts the order id for payment; otherwise posts false to prompt
        // setting one.
        if (User.get().payPasswordExist) {
            livePay.postValue(repo.orderId)
        } else {
            liveSetPay.postValue(false)
        }

    }

    fun addDataList(secretCharge: SecretChargeData) {
        repo.orderId = secretCharge.outTradeNo
        // Each nested call appends one row to the same list and returns it, so rows come out
        // innermost first: transfer id, merchant, coin, amount.
        addOrderDetail(addOrderDetail(addOrderDetail(addOrderDetail(ArrayList(),
                secretCharge.transferId, R.string.other_detail_pay_id),
                secretCharge.merchant, R.string.other_detail_pay_name),
                secretCharge.coinName, R.string.other_detail_pay_coin),
                secretCharge.amount, R.string.other_detail_pay_amount).run {
            // takeIf gives the list only for a non-empty remark; the remark row is appended to
            // that same list, so setData below includes it.
            takeIf { secretCharge.remark.isNotEmpty() } ?. run {
                addOrderDetail(this, secretCharge.remark, R.string.wallet_remark)
            }
            setData(this)
            notifyDataChanged()
        }
    }

    /**
     * Builds one row from the content s and a label read from string resource i, returning the
     * list for chaining.
     */
    private fun addOrderDetail(list: ArrayList<OrderDetail>, s: String, i: Int): ArrayList<OrderDetail> {
        list.add(OrderDetail().apply {
            orderContent = s
            orderInfoName = Res.getString2(i)
        })
        return list
    }

}
