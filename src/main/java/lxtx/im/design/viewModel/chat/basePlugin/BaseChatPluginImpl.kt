/*
 * A base for chat plugins that registers each instance with ChatPluginManager, then lets
 * subclasses read shared chat state, edit the message list, show toasts and send events.
 * ChatPluginProxy supplies the shared ChatData and ChatLive in initConfig, which then calls
 * onStart. Most members only forward to the proxy, to chatData or to its adapter, so every plugin
 * works on the same list and state. Calls that touch these fields work only after initConfig has
 * run.
 */
package lxtx.im.design.viewModel.chat.basePlugin

import android.content.Intent
import android.support.annotation.StringRes
import app.live.Error
import lxtx.im.design.viewModel.chat.chatPlugin.cache.ChatData
import lxtx.im.design.viewModel.chat.chatPlugin.cache.ChatLive
import lxtx.im.model.ChatMessage

open class BaseChatPluginImpl : ChatPlugin {
    protected lateinit var chatData: ChatData
    protected lateinit var liveChat: ChatLive
    /**
     * Kept for notifyEvent, toast and insertTimeSpan; like the two fields above it, reading it
     * before initConfig throws UninitializedPropertyAccessException.
     */
    private lateinit var proxy: ChatPluginProxy

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    /**
     * Runs while any subclass is being built, before the subclass's own property initializers, so
     * registration comes before initConfig.
     */
    init {
        ChatPluginManager.registerPlugin(this)
    }

    /**
     * 插件添加触发事件
     */
    open fun onStart() {

    }


    protected fun notifyEvent(pluginEvent: Int, vararg extra: Any) {
        proxy.notifyEvent(pluginEvent, *extra)
    }

    /**
     * Does nothing by default; subclasses override it to react to events.
     */
    override fun onEvent(pluginEvent: Int, vararg extra: Any) {

    }

    override fun onCleared() {

    }

    /**
     * Sets all three lateinit fields before onStart, so an onStart override can already use
     * chatData, liveChat and notifyEvent.
     */
    override fun initConfig(proxy: ChatPluginProxy) {
        this.chatData = proxy.chatData
        this.liveChat = proxy.liveChat
        this.proxy = proxy

        onStart()
    }

    /**
     * These getters read chatData on each access, so they return its current values rather than
     * copies made at setup.
     */
    protected val mChatData get() = chatData
    val adapter get() = chatData.adapter
    val chatRepo get() = chatData.chatRepo
    val redPacketRepo get() = chatData.redPacketRepo
    val fileRepo get() = chatData.fileRepo
    val groupTalkRepo get() = chatData.groupTalkRepo
    val chatListAccount get() = chatData.chatListAccount
    val encryptKey get() = chatData.encryptKey
    val groupMemberIdentity get() = chatData.groupMemberIdentity
    val imOppositeAccount get() = chatData.imOppositeAccount
    val mineAccount get() = chatData.mineAccount
    val oppositeName get() = chatData.oppositeName
    val oppositePublicKey get() = chatData.oppositePublicKey
    val replyContent get() = chatData.replyContent

    val isEncryptChat get() = chatData.isEncryptChat
    val isGroupChat get() = chatData.isGroupChat
    val replyName get() = chatData.replyName
    val yxOppositeAccount get() = chatData.yxOppositeAccount
    val burnTime get() = chatData.burnTime

    val encryptChatCancelled get() = chatData.encryptChatCancelled
    val knownGameStatus get() = chatData.knownGameStatus
    val unReadMessageCount get() = chatData.unReadMessageCount
    val oppositeChatType get() = chatData.oppositeChatType

    /** Short names some plugins use: the peer (or group) account and its name. */
    val toId get() = chatData.imOppositeAccount
    val oName get() = chatData.oppositeName


    /**
     * All three overloads post to the same proxy.liveToast, which gets a String or a resource Int;
     * the Error overload first turns the error into text with NetToast.getString.
     */
    protected fun toast(error: Error) {
        proxy.liveToast.postValue(NetToast.getString(error))
    }

    protected fun toast(content: String?) {
        proxy.liveToast.postValue(content)
    }

    protected fun toast(@StringRes resId: Int) {
        proxy.liveToast.postValue(resId)
    }


    /**
     * showToast and showError are aliases for the toast overloads.
     */
    protected fun showToast(content: String?) = toast(content)

    protected fun showToast(@StringRes resId: Int) = toast(resId)

    protected fun showError(error: Error) = toast(error)

    /** Tells the list that the item at position was removed; a negative position is ignored. */
    protected fun deleteItem(position: Int) {
        if (position >= 0) adapter.notifyItemRemoved(position)
    }

    protected fun getItem(position: Int): ChatMessage? {
        return adapter.getItem(position)
    }

    protected fun addAll(position: Int, data: List<ChatMessage>?) {
        adapter.addAll(position, data)
    }

    protected fun addAll(data: List<ChatMessage>?) {
        adapter.addAll(data)
    }



    protected fun add(position: Int, item: ChatMessage?) {
        adapter.add(position, item)
    }

    protected fun add(item: ChatMessage?, updateUI: Boolean) {
        adapter.add(item, updateUI)
    }

    protected fun invalidate() {
        adapter.invalidate()
    }

    /** Puts the message at the end of the list. */
    protected fun appendMessage(item: ChatMessage, updateUI: Boolean) {
        adapter.add(item, updateUI)
    }

    protected fun refreshMessages() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Unlike deleteItem, this passes the position on without checking for negative values.
     */
    protected fun notifyRemove(position: Int) {
        adapter.notifyItemRemoved(position)
    }

    protected fun removeAll() {
        adapter.removeAll()
    }

    protected fun remove(position: Int) {
        adapter.remove(position)
    }

    protected fun remove(item: ChatMessage) {
        adapter.remove(item)
    }



    /**
     * Posts the range to liveChat.liveGame, not to the adapter; notifyAdd(3, 2) posts Pair(3, 2),
     * while a negative position posts nothing.
     */
    protected fun notifyAdd(position: Int, count: Int) {
        if (position >= 0) {
            liveChat.liveGame.postValue(Pair(position, count))
        }
    }

    // Refreshes the whole list; the position is not used.
    protected fun invalidate(position: Int) {
        adapter.notifyDataSetChanged()
    }

    /**
     * Delegates to the proxy; exist defaults to false when left out.
     */
    protected fun insertTimeSpan(
        resultList: MutableList<ChatMessage>,
        lastMessage: ChatMessage?,
        nextMessage: ChatMessage,
        exist: Boolean = false
    ) {
        proxy.insertTimeSpan(resultList, lastMessage, nextMessage, exist)
    }



}
