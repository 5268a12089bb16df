package app.im

/**
 * 支付明细的详情类型，区分是贷方与借方
 */
object PaymentDetailsType {
    /**
     * 全部,资金明细接口
     */
    const val ALL = 0

    /**
     * 返利
     */
    const val DETAIL_EARNINGS = 1

    /**
     * 转入
     */
    const val DETAIL_INTO = 2

    /**
     * 转出，已被使用
     */
    const val DETAIL_OUT_EARNINGS = 3

    /**
     * 转出，仅用作转出用
     */
    const val DETAIL_OUT_PRINCIPAL = 4

    /**
     *转出筛选的参数
     */
    /**
     * 返利
     */
    const val REBATE = 1

    /**
     * 收益
     */
    const val EARNINGS = 2

    /**
     * 转入
     */
    const val INTO = 3

    /**
     * 转出
     */
    const val OUT = 4

    /**
     * 返利明细
     */
    const val DETAIL_REBATE = 5
}
