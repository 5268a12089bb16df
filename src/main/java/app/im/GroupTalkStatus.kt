/*
 * Group call state flags: 0 means no call, 1 means a call is in progress.
 */
package app.im

object GroupTalkStatus {

    /**
     * 没有通话
     */
    const val NO_TALK = 0

    /**
     * 通话中
     */
    const val TALKING = 1

}
