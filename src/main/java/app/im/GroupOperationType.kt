/*
 * Integer codes for group operations: ClEAR_WAITING_GAME is 0, and the remaining operations start
 * from 1.
 */
package app.im

object GroupOperationType {
    const val ClEAR_WAITING_GAME = 0

    /**
     * 置顶群消息
     */
    const val GROUP_CHAT_TOP = 1

    /**
     * 群消息免打扰
     */
    const val GROUP_DISTURBING = 2

    /**
     * 全群禁止发言
     */
    const val SHUT_UP = 3

    /**
     * 是否禁止发言
     */
    const val SEND_CHAT_MESSAGE = 3


}
