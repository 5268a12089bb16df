/*
 * Sets the contract of the message menu plugin. It exposes its LiveMenu and menu listener, returns
 * revoke and delete requests as ActionLive values, and applies revoke and delete messages that it
 * receives.
 */
package lxtx.im.design.viewModel.chat.chatPlugin.messageMenu

import app.live.ActionLive
import lib.chat.model.Code
import lxtx.im.model.ChatMessage
import lxtx.im.model.message.RevokeMessageMessage

interface MessageMenuPlugin {

    fun getPopMenuListener(): ChatMessageMenuPluginImpl

    fun liveMenu(): LiveMenu

    fun doPopMenuRevoke(message: ChatMessage): ActionLive<Code>

    fun receiveRevokeMessage(message: RevokeMessageMessage)

    fun doDeleteMessage(message: ChatMessage): ActionLive<Code>

    fun doDeleteSomeoneAllMessage(message: ChatMessage): ActionLive<Code>

    fun onMessageDeleted()

    fun doPopMenuDelete(message: ChatMessage)

    fun receiveDeleteMessage(message: ChatMessage)
}
