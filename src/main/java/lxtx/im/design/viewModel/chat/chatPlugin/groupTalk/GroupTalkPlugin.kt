/*
 * Declares the group-talk plugin contract: joining the speaking list, checking whether joining is
 * allowed, and exposing a LiveGroupTalk observer.
 */
package lxtx.im.design.viewModel.chat.chatPlugin.groupTalk

import app.live.ActionLive
import lxtx.im.model.groupChat.AgreeMember

interface GroupTalkPlugin {

    /**
     * 加入组内发言
     */
    fun join(): ActionLive<AgreeMember>

    /**
     * 是否可以加入到发言列表中
     */
    fun canJoin(): Boolean

    /**
     * 组内发言的监听对象
     */
    fun liveGroupTalk(): LiveGroupTalk
}
