package app.im

/**
 * Values overlap: SCAN_All equals SCAN_PAY, and SCAN_OTHER equals SCAN_ADD_FRIEND.
 */
object ScanType {
    const val SCAN_All = 1//不定类型
    const val SCAN_ADD_FRIEND = 0//加好友
    const val SCAN_PAY = 1//支付
    const val SCAN_PC_LOGIN = 2//pc登录
    const val SCAN_WALLET = 3//钱包
    const val SCAN_WALLET_ADDRESS = 4//钱包地址
    const val SCAN_OTHER = 0
}
