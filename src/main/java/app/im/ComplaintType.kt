package app.im

/**
 * 投诉类型，用于列表区分是主动还是被动
 */
object ComplaintType {
    /**
     * 主动投诉
     */
    const val INITIATIVE = 0
    /**
     * 被动投诉
     */
    const val PASSIVE = 1
}
