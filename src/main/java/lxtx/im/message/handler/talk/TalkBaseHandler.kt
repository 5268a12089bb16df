/*
 * Keeps talk signalling messages that cannot be acted on yet in two lists shared by every handler
 * object, one for single-call messages and one for group-talk invitations, filters incoming
 * requests against them and replays them later. Handlers call cacheMessage or cacheGroupTalk when
 * a message does not fit the current talk. handleCacheMessage then answers at most one cached
 * group invitation and opens the earliest live single-call request. handleCacheRequestMessage
 * passes cached group talk messages to their handlers and empties the single-call list. Freshness
 * is judged against server time with a 60-second window.
 */
package lxtx.im.message.handler.talk

import app.im.db.Db
import app.im.util.TalkUtil
import lib.chat.model.Time
import lxtx.im.app.R
import lxtx.im.design.ui.activity.talk.GroupTalkActivityCreator
import lxtx.im.message.ChatMessageFactory
import lxtx.im.groupcall.GroupTalkManager
import lxtx.im.groupcall.GroupTalkMemberManager
import lxtx.im.model.ChatMessage
import lxtx.im.model.User
import lxtx.im.model.message.TalkCloseMessage
import lxtx.im.model.message.TalkMessage
import lxtx.im.model.message.TalkUserExistMessage
import lxtx.im.service.MessageSendServiceCreator
import vector.AppGlobals
import vector.util.Res

/**
 * Holds no per-instance state: everything it reads and changes lives in the companion object, so
 * all subclasses share one cache.
 */
abstract class TalkBaseHandler {
    /**
     * 是否满足拒绝呼叫条件
     */
    protected fun shouldIgnoreRequest(talkRequestMessage: TalkMessage): Boolean {
        // Any message older than 60 seconds by server time is ignored, whatever its action.
        if (isTimeoutRequest(talkRequestMessage.timestamp)) {//过期消息
            return true
        }
        // Only "-100" requests are checked against the cache: one is ignored when a "-102" or
        // "-105" TalkMessage for the same channel is already cached, and other actions fall
        // through to false.
        if (talkRequestMessage.action == "-100") {
            //查询缓存列表是否有相同频道的相关消息
            for (message in cacheMessageList) {
                if (message is TalkMessage) {
                    if (message.channelId == talkRequestMessage.channelId && (message.action == "-102" || message.action == "-105")) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * 是否有缓存的音视频切换指令
     */
    protected fun hasCacheMediaChange(channelId: String): Boolean {
        // Consumes the first cached "-104" TalkMessage for the channel, so a second call for the
        // same channel returns false unless another one was cached; returning right after removeAt
        // keeps the fixed size from running past the shortened list.
        var i = 0
        val size = cacheMessageList.size
        while (i < size) {
            val p = cacheMessageList[i]
            if (p is TalkMessage) {
                if (p.channelId == channelId && p.action == "-104") {
                    cacheMessageList.removeAt(i)
                    return true
                }
            }
            i++
        }
        return false
    }

    /**
     * 移除请求缓存
     */
    protected fun removeRequestMessage(channelId: String) {
        // Removes only the first "-100" TalkMessage for the channel; any further ones stay cached.
        var i = 0
        val size = cacheMessageList.size
        while (i < size) {
            val p = cacheMessageList[i]
            if (p is TalkMessage) {
                if (p.channelId == channelId && p.action == "-100") {
                    cacheMessageList.removeAt(i)
                    return
                }
            }
            i++
        }
    }

    /**
     * 发送群通话忙消息
     */
    protected fun sendBusyMessage(message: TalkMessage) {
        // Group info is looked up for the current account with the message's sender id; when none
        // is found, no busy reply is sent.
        val groupInfo = Db.query { getGroupInfo(User.get().account, message.senderId) }
        groupInfo?.let {
            // The reply carries action "-111" and the incoming channel id, addressed to the
            // group's yxGroupId.
            val chatMessage: ChatMessage = ChatMessageFactory.createMessage(it.yxGroupId, message.senderName, "-111", message.channelId, 13, message.senderId)
            //发送忙消息
            MessageSendServiceCreator.create(0).message(chatMessage).oppositePublicKey("").get(AppGlobals.getAppContext())
        }
    }

    /**
     * A group talk message that cannot be handled yet (its group or talk is not known here): it is
     * kept, and handleCacheRequestMessage hands it on again when a group talk begins.
     */
    protected fun sendIgnoredMessage(message: ChatMessage) = cacheMessage(message)

    /**
     * The app is in front: the invitation opens the group talk screen, which starts the talk.
     */
    protected fun showInForeground(message: TalkMessage) {
        GroupTalkActivityCreator.create(false, false, message.senderId).channelId(message.channelId).get(AppGlobals.getAppContext())
    }

    //通话中延迟发送
    val delayTime: Long
        get() =
            if (GroupTalkManager.isTalking()) {
                // 2000 ms while GroupTalkManager reports a talk in progress, otherwise 0.
                DELAY_MILLISECONDS
            } else 0

    /**
     * Both lists and every helper here are static, shared by all subclasses of TalkBaseHandler.
     */
    companion object {
        /**
         * 60 * 1000 = 60000 ms, the window used by isTimeoutRequest.
         */
        private const val TIMEOUT_MILLISECONDS: Long = 60 * 1000
        private const val DELAY_MILLISECONDS: Long = 2000
        /**
         * 缓存单呼通话消息
         */
        private val cacheMessageList = ArrayList<ChatMessage>()

        /**
         * 缓存群通话信息
         */
        private val cacheGroupTalkList = ArrayList<TalkMessage>()
        /**
         * 缓存群通话消息
         */
        fun cacheGroupTalk(talkMessage: TalkMessage) {
            // No duplicate check here, unlike cacheMessage.
            cacheGroupTalkList.add(talkMessage)
        }

        /**
         * 处理缓存的群通话消息
         * 1.超时消息发送未接听提示
         * 2.从缓存列表中找到一条消息并处理
         * 3.处理完成后，清空列表
         */
        private fun handleCacheGroupTalk() {
            // In insertion order: a timed-out invitation gets a not-answered notice sent to its
            // sender id, entries are skipped while GroupTalkMemberManager reports no peers, and
            // the first that passes both checks is answered with the sender's members.
            for (message in cacheGroupTalkList) {
                if (isTimeoutRequest(message.timestamp)) {
                    GroupTalkManager.sendMessage(Res.getString2(R.string.audio_call_not_answered), message.senderId)
                    continue
                }
                if (!GroupTalkMemberManager.hasPeers()) {
                    continue
                }
                TalkUtil.updateIsChatting(false)
                GroupTalkRequestMessageHandler.respondTalk(message, GroupTalkManager.getMembers(message.senderId))
                // Removing and then breaking at once means the loop never steps on after the list
                // has changed.
                cacheGroupTalkList.remove(message)
                break
            }
            // Cleared whatever happened, so timed-out, skipped and not-yet-reached invitations are
            // all dropped; at most one cached invitation is answered per call.
            cacheGroupTalkList.clear()
        }

        /**
         * 处理缓存的通话请求消息
         */
        private fun handleCacheSingleTalk() {
            // Reading cacheRequestMessage prunes the cache and removes the request it returns.
            val message = cacheRequestMessage
            if (message != null) {
                // The chatting flag is reset before the talk screen opens for the cached request.
                TalkUtil.updateIsChatting(false)
                TalkRequestMessageHandler.jumpToTalkActivity(message)
            }
        }

        /**
         * 处理缓存消息
         */
        fun handleCacheMessage() {
            // Group invitations are handled before single-call requests.
            handleCacheGroupTalk()
            handleCacheSingleTalk()
        }

        /**
         * 处理缓存的单呼信息
         * 普通消息都是按缓存顺处理
         */
        fun handleCacheRequestMessage() {
            for (message in cacheMessageList.toList()) { // a copy: handlers may change the cache
                // Dispatch is by action and then by type: a message whose class does not fit its
                // action, or whose action is not listed (such as "-100"), goes to no handler.
                when (message.action) {
                    "-107" -> {
                        if (message is TalkMessage) GroupTalkAgreeMessageHandler.handle(message)
                    }
                    "-108" -> {//结束通话
                        if (message is TalkMessage) GroupTalkHangupMessageHandler.handle(message)
                    }
                    "-109" -> {//拒绝通话
                        if (message is TalkMessage) GroupTalkRefuseMessageHandler.handle(message)
                    }
                    "-110" -> {//取消通话
                        if (message is TalkMessage) GroupTalkCancelMessageHandler.handle(message)
                    }
                    "-111" -> {
                        if (message is TalkMessage) GroupTalkBusyMessageHandler.handle(message)
                    }
                    "-112" -> {
                        if (message is TalkMessage) GroupTalkJoinMessageHandler.handle(message)
                    }
                    "1100" -> {
                        if (message is TalkUserExistMessage) GroupTalkUserExistHandler.handle(message)
                    }
                    "1101" -> {
                        if (message is TalkUserExistMessage) GroupTalkUserExistHandler.handle(message)
                    }
                    "1102" -> {
                        if (message is TalkCloseMessage) GroupTalkCloseHandler.handle(message)
                    }
                    else -> {
                    }
                }
            }
            // Everything is dropped after the pass, including entries the handlers cached again
            // during it.
            cacheMessageList.clear()
        }

        /* 消息缓存逻辑开始 */
        fun isTimeoutRequest(timestamp: Long): Boolean {
            // Example: server time 1,000,000 and timestamp 930,000 give 70,000 > 60,000, so timed
            // out; a gap of exactly 60,000 is not.
            return Time.getServiceTime() - timestamp > TIMEOUT_MILLISECONDS
        }

        /**
         * 从缓存列表中获取一条未超时的通话请求消息
         * 1.移除超时的请求消息及同一频道的其他消息
         * 2.同一频道同时存在请求消息和"-105"消息时，移除该频道的所有消息
         * 3.返回时间戳最早的请求消息，如果没有直接返回null
         */
        private val cacheRequestMessage: TalkMessage?
            private get() {
                // Each read has side effects: it prunes cacheMessageList and removes the request
                // it returns.
                val inviteMap = HashMap<String, TalkMessage>()
                val mediaChangeMap = HashMap<String, TalkMessage>()
                val timeoutMessageList = ArrayList<ChatMessage>()
                for (message in cacheMessageList) {
                    when (message.action) {
                        "-100" -> {
                            if (isTimeoutRequest(message.timestamp)) {
                                timeoutMessageList.add(message)
                                continue
                            }
                            // Keyed by channel: if a channel has several live "-100" requests, the
                            // last one in list order wins here and the others stay cached.
                            if (message is TalkMessage) inviteMap[message.channelId] = message
                        }
                        "-105" -> {
                            if (message is TalkMessage) mediaChangeMap[message.channelId] = message
                        }
                        else -> {
                        }
                    }
                }
                //移除超时的请求消息及同一频道的其他消息
                for (message in timeoutMessageList) {
                    // A timed-out request takes every cached TalkMessage on its channel with it.
                    cacheMessageList.remove(message)
                    val iterator = cacheMessageList.iterator()
                    while (iterator.hasNext()) {
                        val message1 = iterator.next()
                        if (message1 is TalkMessage) {
                            if (message1.channelId == (message as TalkMessage).channelId) {
                                iterator.remove()
                            }
                        }
                    }
                }
                // Example: request A on channel c1, request B on c2 and a "-105" on c1 are cached;
                // every c1 message is removed and A leaves inviteMap, so B is returned. A "-105"
                // on a channel with no live request stays cached.
                for ((key) in mediaChangeMap) {
                    if (inviteMap.containsKey(key)) {
                        val iterator = cacheMessageList.iterator()
                        while (iterator.hasNext()) {
                            val message = iterator.next()
                            if (message is TalkMessage) {
                                if (key == message.channelId) {
                                    iterator.remove()
                                }
                            }
                        }
                        inviteMap.remove(key)
                    }
                }
                if (inviteMap.isNotEmpty()) {
                    val talkMessageList = inviteMap.values.toMutableList()
                    // Ascending timestamp, so the earliest live request is returned; only that one
                    // is removed and the rest stay cached.
                    talkMessageList.sortWith(TimestampComparator)
                    for (message in talkMessageList) {
                        if (message.action == "-100") {
                            cacheMessageList.remove(message)
                            return message
                        }
                    }
                }
                // null when no live request remains after pruning.
                return null
            }

        /**
         * 缓存单呼通话消息
         */
        fun cacheMessage(message: ChatMessage) {
            // Duplicates are judged by ChatMessage equality, so an equal message is kept only
            // once.
            if (!cacheMessageList.contains(message)) {
                cacheMessageList.add(message)
            }
        }
        /* 消息缓存逻辑结束 */
        /**
         * 邀请信息时间戳顺序
         */
        private object TimestampComparator : Comparator<TalkMessage> {
            /**
             * Ascending by timestamp; equal timestamps give 0, and the stable sort then keeps
             * their map order.
             */
            override fun compare(o1: TalkMessage, o2: TalkMessage): Int {
                return compareTimestamp(o1, o2)
            }

            fun compareTimestamp(o1: TalkMessage, o2: TalkMessage): Int {
                val firstTimestamp = o1.timestamp
                val secondTimestamp = o2.timestamp
                if (firstTimestamp < secondTimestamp) {
                    return -1
                } else if (firstTimestamp == secondTimestamp) {
                    return 0
                }
                return 1
            }
        }
    }
}
