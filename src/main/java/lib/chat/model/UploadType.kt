package lib.chat.model

/**
 * The codes are strings and do not follow declaration order.
 */
object UploadType {
    const val CHAT = "2" // 聊天
    const val FRIEND_CIRCLE = "1" // 朋友圈
    const val KYC = "6" // 认证
}
