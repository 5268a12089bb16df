package app.im

/**
 * 交易管理的账单的类型
 */
object TransactionRecordsType {
    /**
     * 充值
     */
    const val RECHARGE = "1"

    /**
     * 提款
     */
    const val WITHDRAW = "2"
}
