/*
 * Integer codes for order and goods states: negative values cover cancellation, buyer payment and
 * listing changes; 0 to 4 cover complaint, completion and unpaid stages; and 100 upward cover
 * original, complaint-received, submitted and timeout states.
 */
package exchange.impl

/**
 * 订单状态
 */
object ExchangeOrderState {
    /**
     * 取消
     */
    const val ORDER_CANCEL = -1
    /**
     * 买家已付款
     */
    const val ORDER_BUYER_PAY = -2
    /**
     * 商品已下架
     */
    const val GOOD_SOLD_OUT = -3

    const val GOOD_PUT_AWAY = -100

    /**
     * 投诉中
     */
    const val ORDER_COMPLAINT_CLICKED = 0
    /**
     * 投诉已处理
     */
    const val ORDER_COMPLAINT_COMPLETE = 1
    /**
     * 已完成
     */
    const val ORDER_COMPLETED = 2
    /**
     * 投诉编辑状态
     */
    const val ORDER_EDIT_COMPLAINT = 3
    /**
     * 未付款
     */
    const val ORDER_NO_PAY = 4

    const val ORDER_ORIGINAL_STATE = 100

    const val ORDER_RECEIVE_COMPLAINT = 101

    /**
     * 已发起订单
     */
    const val ORDER_SUBMITTED = 200

    /**
     * 超时
     */
    const val ORDER_TIME_OUT = 300



}
