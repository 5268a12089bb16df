package app.im

/**
 * 单聊，群聊
 */
object ChatType {
    /**
     * 单聊
     */
    const val SINGLE = 4
    /**
     * 群聊
     */
    const val GROUP = 2
    /**
     * 投诉聊天
     */
    const val COMPLAINT = 1
    /**
     * 向商家下单的聊天
     */
    const val MERCHANT = 3
    /**向买家出售的聊天*/
    const val BUYER = 0
    /**
     * 系统通知类的
     */
    const val SYSTEM_NOTICE = 5
    /**用于系统服务通知类的*/
    const val SYSTEM_SERVICE_NOTIFY = 6
}
