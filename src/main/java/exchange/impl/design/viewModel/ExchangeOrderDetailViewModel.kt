/*
 * View model for an exchange order detail screen. It loads a detail through the repo, choosing the
 * buyer or merchant request by identity. setData then spreads the detail into Live text and
 * visibility fields, choosing values by order status. handleExchangeOrder turns the last applied
 * detail into an ExchangeOrder and posts it to liveExchangeChat. Set identity first, because it
 * picks the request, the counterparty name and the chat code.
 */
package exchange.impl.design.viewModel

import android.view.View
import exchange.export.model.ExchangeOrder
import exchange.impl.R
import exchange.impl.design.repo.ExchangeOrderDetailRepo
import exchange.impl.model.ExchangeOrderDetail
import lib.chat.ext.plusSpace
import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseViewModel
import app.live.ActionLive
import app.live.Live
import vector.util.Res
import vector.util.TimeUtil
import app.live.onError

class ExchangeOrderDetailViewModel : BaseViewModel() {
    /**
     * Each view model creates its own repo, so liveOrderDetail below is bound to this instance's
     * requests.
     */
    private val repo = ExchangeOrderDetailRepo()

    /** 订单详情数据源 */
    val liveOrderDetail = repo.liveOrderDetail

    /** 身份：1=买家，其他=商家 */
    var identity = 1

    /**
     * Holds the last detail passed to setData. While it is null, handleExchangeOrder does nothing.
     */
    private var exchangeOrderDetail: ExchangeOrderDetail? = null

    val liveStatus = Live<String>()
    val liveName = Live<String>()

    // 金额、账号、时间等各字段
    val liveExchangeNum = Live<String>()
    val liveExchangeCurrency = Live<String>()
    val liveObtainNum = Live<String>()
    val liveObtainCurrency = Live<String>()
    val liveExchangeRate = Live<String>()
    val liveLimit = Live<String>()
    val livePayMethod = Live<String>()
    val liveOrderNumber = Live<String>()
    val liveCreateTime = Live<String>()
    val liveCancelOrCompleteTitle = Live<String>()
    val liveCancelOrCompleteTime = Live<String>()
    val liveAccount = Live<String>()

    // 按钮可见性
    val liveCancelTimeSelected = Live<Boolean>()
    /**
     * Holds View.GONE or View.VISIBLE ints, so the screen can bind them straight to a visibility
     * attribute.
     */
    val liveLimitVisible = Live<Int>()
    val liveContactVisible = Live<Int>()

    // The names the order detail screen binds.
    val orderDetail get() = liveOrderDetail
    /**
     * Each alias returns the same Live instance as its source field, so observers see writes made
     * under either name.
     */
    val statusText get() = liveStatus
    val counterpartyName get() = liveName
    val targetAmount get() = liveExchangeNum
    val targetCurrency get() = liveExchangeCurrency
    val sourceAmount get() = liveObtainNum
    val sourceCurrency get() = liveObtainCurrency
    val exchangeRate get() = liveExchangeRate
    val amountRange get() = liveLimit
    val payMethod get() = livePayMethod
    val orderNumber get() = liveOrderNumber
    val createTimeText get() = liveCreateTime
    val timeLabel get() = liveCancelOrCompleteTitle
    val timeValue get() = liveCancelOrCompleteTime
    val cancelEnabled get() = liveCancelTimeSelected
    val limitVisibility get() = liveLimitVisible
    val contactVisibility get() = liveContactVisible
    /**
     * This refers to liveExchangeChat, which is declared further down. That works because a getter
     * runs only when it is read, after construction has finished.
     */
    val orderUpdate get() = liveExchangeChat

    /** The detail on show; setting it runs [setData]. */
    var data: ExchangeOrderDetail?
        get() = exchangeOrderDetail
        /**
         * The default setter would be setData(ExchangeOrderDetail), whose JVM signature clashes
         * with the setData method below. Renaming it for the JVM avoids that clash.
         */
        @JvmName("updateData")
        set(value) {
            // Assigning null is ignored, so the previous detail and all Live values stay as they
            // were.
            value?.let { setData(it) }
        }

    fun loadOrderDetail(orderId: String): ActionLive<ExchangeOrderDetail> = getData(orderId)

    fun submitOrderUpdate() = handleExchangeOrder()

    /**
     * 设置订单详情数据，更新所有字段
     */
    fun setData(data: ExchangeOrderDetail) {
        // The detail is stored first, so a later handleExchangeOrder sees this one.
        exchangeOrderDetail = data

        // 设置对手名/店铺名
        if (identity == 1) {
            liveName.value = data.merchantName
        } else {
            liveName.value = data.buyerName
        }
        // Status 1 is unpaid, 2 is completed and 4 is paid. Any other value, such as 3 or 0, falls
        // through to the cancelled branch, which hides both the limit and contact views.
        when (data.status) {
            1 -> {
                liveStatus.value = Res.getString(R.string.exchange_unpaid)
                liveCancelTimeSelected.value = true
                liveCancelOrCompleteTitle.value = Res.getString(R.string.exchange_cancel_time)
                // When expireTime is null, liveCancelOrCompleteTime keeps whatever an earlier call
                // set.
                data.expireTime?.let { liveCancelOrCompleteTime.value = TimeUtil.format(it, "yyyy-MM-dd HH:mm") }
                liveLimitVisible.value = View.GONE
                liveContactVisible.value = View.VISIBLE
            }

            2 -> {
                liveStatus.value = Res.getString(R.string.exchange_completed)
                liveCancelTimeSelected.value = false
                liveCancelOrCompleteTitle.value = Res.getString(R.string.exchange_complete_time)
                data.operateTime?.let { liveCancelOrCompleteTime.value = TimeUtil.format(it, "yyyy-MM-dd HH:mm") }
                // For example, minAmount 100 and maxAmount 500 pass "100-500" and the source
                // currency to plusSpace. The other branches leave liveLimit as it was but hide it.
                liveLimit.value =
                    plusSpace("${data.minAmount}-${data.maxAmount}", data.sourceCurrency)
                liveLimitVisible.value = View.VISIBLE
                liveContactVisible.value = View.GONE
            }

            4 -> {
                liveStatus.value = Res.getString(R.string.exchange_paid)
                liveCancelTimeSelected.value = true
                liveCancelOrCompleteTitle.value = Res.getString(R.string.exchange_pay_time)
                data.payTime?.let { liveCancelOrCompleteTime.value = TimeUtil.format(it, "yyyy-MM-dd HH:mm") }
                liveLimitVisible.value = View.GONE
                liveContactVisible.value = View.VISIBLE
            }

            else -> {
                liveStatus.value = Res.getString(R.string.exchange_cancel)
                liveCancelTimeSelected.value = false
                liveCancelOrCompleteTitle.value = Res.getString(R.string.exchange_cancel_time)
                data.operateTime?.let { liveCancelOrCompleteTime.value = TimeUtil.format(it, "yyyy-MM-dd HH:mm") }
                liveLimitVisible.value = View.GONE
                liveContactVisible.value = View.GONE
            }
        }
        liveExchangeNum.value = data.targetAmount
        liveExchangeCurrency.value = data.targetCurrency
        liveObtainNum.value = data.sourceAmount
        liveObtainCurrency.value = data.sourceCurrency
        // The rate is shown together with the source currency through plusSpace.
        liveExchangeRate.value = plusSpace(data.exchangeRate, data.sourceCurrency)
        livePayMethod.value = data.payTypeName
        liveOrderNumber.value = data.orderId

        liveAccount.value = data.account
        data.createTime?.let { liveCreateTime.value = TimeUtil.format(it, "yyyy-MM-dd HH:mm") }
    }

    /**
     * 加载订单详情，出错时提示
     */
    fun getData(orderId: String): ActionLive<ExchangeOrderDetail> {
        // Identity 1 calls the buyer endpoint and anything else calls the merchant one. Both show
        // errors as a toast and return the ActionLive for the caller to observe.
        return if (identity == 1) {
            // 买家
            repo.buyerOrderDetail(orderId).onError { toast(it) }
        } else {
            // 商家
            repo.merchantOrderDetail(orderId).onError { toast(it) }
        }
    }

    /**
     * The Triple carries the order, the counterparty display name and a code: 4 when identity is
     * 1, 5 otherwise.
     */
    val liveExchangeChat = Live<Triple<ExchangeOrder, String?, Int>>()

    /**
     * 根据订单详情生成兑换聊天所需的订单数据
     */
    fun handleExchangeOrder() {
        exchangeOrderDetail?.let { detail ->
            val order = ExchangeOrder()
            order.orderId = detail.orderId
            // Starts with the identity 1 values, which the else branch replaces for the merchant
            // side.
            var code = 4
            var des: String? = detail.merchantName
            if (identity == 1) {
                //企业自己是买家
                order.merchantAccount = detail.account
                order.merchantName = detail.merchantName

            } else {
                //企业自己是商家
                code = 5
                des = detail.buyerName
                order.buyerAccount = detail.account
                order.buyerName = detail.buyerName
            }
            order.targetCurrency = detail.targetCurrency
            order.targetAmount = detail.targetAmount
            order.sourceCurrency = detail.sourceCurrency
            order.sourceAmount = detail.sourceAmount
            order.exchangeRate = detail.exchangeRate
            order.orderState = detail.status
            order.creditScore = detail.creditScore
            order.targetTotalAmount = detail.targetTotalAmount
            order.sevenDayAmount = detail.sevenDayAmount
            order.creditScore = detail.creditScore
            order.minAmount = detail.minAmount
            order.maxAmount = detail.maxAmount
            order.distance = detail.distance
            order.longitude = detail.longitude
            order.latitude = detail.latitude
            order.goodsId = detail.goodsId
            // A null expireTime or createTime becomes 0L, because the order fields take plain
            // longs here.
            order.expireTime = detail.expireTime ?: 0L
            order.createTime = detail.createTime ?: 0L

            // Every call posts a new Triple, even when the detail has not changed since the last
            // call.
            liveExchangeChat.value = Triple(order, des, code)
        }
    }
}
