/*
 * Callbacks the one-to-one talk activity calls on its current page. They show the other party
 * while calling, while being called and while talking, and report the connection and the elapsed
 * time in seconds.
 */
package lxtx.im.design.ui.activity.talk

import lxtx.im.model.Contacts

/**
 * What a page of TalkActivity (audio or video) shows of the talk with a friend.
 */
interface TalkStrategy {
    fun showOpposite(opposite: Contacts)

    /**
     * We are calling the friend and wait for the answer.
     */
    fun showCalling(opposite: Contacts)

    /**
     * The friend calls us.
     */
    fun showCalled(opposite: Contacts)

    /**
     * The talk got connected.
     */
    fun onTalkStart()

    /**
     * The talking view, also when coming back to a running talk.
     */
    fun showTalking()

    fun updateTalkTime(seconds: Long)
}
