/*
 * Holds int codes 1 and 2 that tell receiving apart from paying.
 */
package app.im

object RemarksType {
    /**
     * 收款
     */
    const val GATHERING = 1

    /**
     * 付款
     */
    const val PAYMENT = 2
}
