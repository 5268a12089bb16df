package exchange.impl

/**
 * Exchange模块事件id
 */
object EventId {
    /**
     * 账号刷新状态
     */
    const val EXCHANGE_STATE = 1000

    /**
     * 交易商城刷新交易列表
     */
    const val EXCHANGE_TRANSACTION_REFRESH = 1001
    /**
     * 出售订单未支付倒计时结束
     */
    const val EXCHANGE_UNPAID_COUNTDOWN_END = 1002
}
