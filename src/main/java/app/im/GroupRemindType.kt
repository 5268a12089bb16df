/*
 * Reminder mode codes: 0 for only @-mentions, 1 for every message.
 */
package app.im

object GroupRemindType {
    /**
     * 仅@自己
     */
    const val GROUP_REMIND_AT_ME = 0

    /**
     * 全部消息
     */
    const val GROUP_REMIND_COMMON = 1


}
