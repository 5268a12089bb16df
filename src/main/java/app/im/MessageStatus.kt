/*
 * Defines integer message states from 0 to 12. They cover file loading, read state, delivery,
 * sending, and call-message viewing. MESSAGE_UNREAD and NOT_RECEIVE share the value 3, so a stored
 * 3 alone cannot show which of the two was meant.
 */
package app.im

object MessageStatus {
    /**
     * 文件加载中
     */
    const val MESSAGE_FILE_LOADING = 0
    /**
     * 文件未加载
     */
    const val MESSAGE_FILE_UNLOADING = 1
    /**
     * 已读
     */
    const val MESSAGE_READ = 2
    /**
     * 未读
     */
    const val MESSAGE_UNREAD = 3

    /**
     * 未接收（离线消息）
     */
    const val NOT_RECEIVE = 3
    /**
     * 已接收到
     */
    const val RECEIVED = 4
    /**
     * 正在发送
     */
    const val SENDING = 5
    /**
     * 正在发送（扩展字段）
     */
    const val SENDING_EXTRA = 6
    /**
     * 发送失败（扩展字段）
     */
    const val SEND_EXTRA_FAIL = 7
    /**
     * 发送失败
     */
    const val SEND_FAIL = 8
    /**
     * 发送成功
     */
    const val SEND_SUCCESS = 9
    /**
     *正在通话
     */
    const val TALKING = 10
    /**
     * 已查看音视频通话消息
     */
    const val TALK_SEEN = 11
    /**
     * 未查看音视频通话消息
     */
    const val TALK_UNSEEN = 12
}
