package app.im

/**
 * 进入聊天的界面类型(请求接口时参数)
 */
object ComplaintChatFormType {
    /**
     * 投诉列表
     */
    const val COMPLAINT_LIST = 0
    /**
     * 发起投诉
     */
    const val MAKE_COMPLAINT = 1
}
