/*
 * Fans chat events out to plugins and builds time separator messages for the message list.
 * initPlugin takes over every plugin queued in ChatPluginManager, empties that queue and attaches
 * each plugin to this proxy, which exposes the shared chat data, live chat and toast objects.
 * notifyEvent and onActivityResult then forward to each plugin in registration order, and
 * destroyAll destroys and drops them.
 */
package lxtx.im.design.viewModel.chat.basePlugin

import android.content.Intent
import lxtx.im.design.viewModel.chat.chatPlugin.cache.ChatData
import lxtx.im.design.viewModel.chat.chatPlugin.cache.ChatLive
import lxtx.im.message.ChatMessageFactory
import lxtx.im.model.ChatMessage
import app.im.util.ChatTextUtil
import vector.ext.hasContent
import vector.model.LiveToast
import vaop.annotation.DebugLog

/**
 * 事件代理类
 */
class ChatPluginProxy constructor(val chatData: ChatData,
                                  val liveChat: ChatLive,
                                  val liveToast: LiveToast) {

    private val pluginList: MutableList<ChatPlugin> by lazy { ArrayList<ChatPlugin>() }

    fun destroyAll() {
        pluginList.forEach {
            it.destroy()
        }
        pluginList.clear()
    }

    @DebugLog
    fun initPlugin() {
        pluginList.addAll(ChatPluginManager.pluginList)
        // Because the shared queue is emptied, a proxy created later gets no plugins unless they
        // are registered again.
        ChatPluginManager.pluginList.clear()
        pluginList.forEach { plugin ->
            plugin.attach(this)
        }
    }

    fun notifyEvent(pluginEvent: Int, vararg extra: Any) {
        pluginList.forEach {
            it.onEvent(pluginEvent, *extra)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        pluginList.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * 判断并插入时间，当返回结果不为空时，才表示需要插入时间
     */
    fun insertTimeSpan(resultList: MutableList<ChatMessage>,
                       lastMessage: ChatMessage?,
                       nextMessage: ChatMessage,
                       exist: Boolean = false) {
        // With no previous message no separator is built, and at most nextMessage is appended.
        if (lastMessage != null) {
            val timeText = ChatTextUtil.handleTimeSpan(lastMessage, nextMessage)
            if (timeText.hasContent()) {
                // The separator takes lastMessage's timestamp, not nextMessage's.
                val messageTime = ChatMessageFactory.create(timeText,
                        chatData.myId(),
                        chatData.myName(),
                        chatData.peerId(),
                        chatData.peerName(),
                        chatData.chatType(),
                        lastMessage.timestamp,
                        chatData.myId())
                resultList.add(messageTime)
            }
        }
        // A message whose format is the string "-9530" is never appended, nor is any message when
        // exist is true, though a separator may already have been added for it.
        if (nextMessage.format != (-9530).toString() && !exist) {
            resultList.add(nextMessage)
        }
    }
}
