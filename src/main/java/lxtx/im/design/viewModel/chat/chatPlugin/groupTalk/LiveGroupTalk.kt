/*
 * Holds what the chat screen shows about the group's voice talk, handed out through accessors so
 * that every caller shares the same Live values.
 */
package lxtx.im.design.viewModel.chat.chatPlugin.groupTalk

import app.live.Live

class LiveGroupTalk {
    private val entryVisibility = Live<Int>()
    private val memberCountText = Live<String>()

    /** Visibility of the bar to join the group's voice talk. */
    fun entryVisibility(): Live<Int> = entryVisibility

    fun memberCountText(): Live<String> = memberCountText
}
