package exchange.impl

/**
 * 支付类型
 */
object PayType {
    /**
     * 现金支付
     */
    const val PAY_WITH_CASH = 1
}
