package app.im

/**
 * These values fill the type query in YuEBaoApi; getBalance takes only 1 or 2.
 */
object BalanceType {
    /**收益账户*/
    const val EARNINGS = 1
    /**本金账户*/
    const val PRINCIPLE = 2
    /**现货钱包*/
    const val WALLET = 3
}
