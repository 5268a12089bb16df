/*
 * Holds distinct int codes for a member's talk state: not in group, idle, busy or talking.
 */
package app.im

object TalkMemberStatus {

    /**
     * 不在群里
     */
    const val NOT_IN_THE_GROUP = 7

    /**
     * 空闲
     */
    const val IDLE = 2

    /**
     * 忙
     */
    const val BUSY = 1

    /**
     * 正在讲话
     */
    const val TALKING = 100
}
