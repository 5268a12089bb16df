/*
 * Group-chat operations share one lazily created GroupManager. Each operation passes its arguments
 * to Error.check or Error.checkGroup and then broadcasts the caller's event ids through the
 * inherited send, sometimes with a payload. The companion's close or release completes the subject
 * and drops the instance, so the next get builds a fresh one with no subscribers.
 */
package lxtx.im.groupcall

import lxtx.im.model.ChatList
import lxtx.im.model.ChatMessage
import lxtx.im.model.GroupManagerModel
import lxtx.im.model.groupChat.GroupInfoModel
import lxtx.im.model.message.ShutUpMessage

class GroupManager private constructor(): BaseManager() {


    companion object {
        private var sInstance: GroupManager? = null

        private fun setSBus(e: GroupManager?) {
            sInstance = e
        }

        private fun getSBus(): GroupManager? {
            if (sInstance == null) {
                setSBus(GroupManager())
            }
            return sInstance
        }

        fun get(): GroupManager {
            return getSBus() ?: GroupManager()
        }

        /**
         * Subscriptions made on the old instance end with its completed subject, so screens must
         * subscribe again through get to receive later events.
         */
        fun close() {
            getSBus()?.release()
            setSBus(null)
        }

        @JvmStatic
        fun getInstance(): GroupManager = get()

        val instance: GroupManager
            @JvmName("sharedInstance") get() = get()

        /**
         * Completes the shared instance's events when the main screen goes away.
         */
        fun release() {
            sInstance?.release()
            setSBus(null)
        }

    }

    fun activeExitGroup(senderId: String, vararg groupEventId: Int) {
        Error.check(senderId)
        // No payload is sent, so only ids 0 and 1 have an effect; ids 2 and 3 find a null payload
        // and call nothing.
        send(id = *groupEventId)
    }

    fun passiveExitGroup(groupId: String, vararg groupEventId: Int) {
        Error.checkGroup(groupId)
        send(id = *groupEventId)
    }

    fun changeGroupMemberIdentity(account: String, groupId: String, identityType: String, isPrivateChat: Boolean, vararg groupEventId: Int) {
        Error.check(account, groupId, identityType, isPrivateChat)
        send(id = *groupEventId)
    }

    fun groupMemberPrivateChat(groupId: String, isPrivateChat: Boolean, vararg groupEventId: Int) {
        Error.checkGroup(groupId, isPrivateChat)
        send(id = *groupEventId)
    }

    fun disbandGroup(message: ChatMessage, vararg groupEventId: Int) {
        Error.check(message)
        send(id = *groupEventId)
    }

    fun createGroup(group: GroupInfoModel, chatList: ChatList, chatMessage: ChatMessage, vararg groupEventId: Int) {
        Error.check(group, chatList, chatMessage)
        // The new chat message is wrapped in a one-element list so that an id of 2 delivers it to
        // onList.
        send(listOf(chatMessage), *groupEventId)
    }

    fun joinGroup(senderId: String, isShutUp: Boolean, vararg groupEventId: Int) {
        Error.check(senderId, isShutUp)
        send(id = *groupEventId)
    }

    fun groupShutUp(msg: ShutUpMessage, vararg groupEventId: Int) {
        Error.check(msg)
        send(listOf(msg), *groupEventId)
    }

    fun groupChatToP(groupId: String, isChatTop: Boolean, vararg groupEventId: Int) {
        // The model carries only the group id and the top flag; an id of 3 hands it to onModel.
        val model = GroupManagerModel().apply {
            this.groupId = groupId
            this.chatTop = isChatTop
        }
        Error.check(model)
        send(model, *groupEventId)
    }

    /**
     * The group's mute changed on the server; the handlers refresh and read it again.
     */
    fun updateMute(groupId: String, mute: Boolean) {
        Error.checkGroup(groupId, mute)
        send(null, 1)
    }

    fun groupChatNoDisturbing(groupId: String, isDisturbing: Boolean, vararg groupEventId: Int) {
        val model = GroupManagerModel().apply {
            this.groupId = groupId
            this.disturbing = isDisturbing
        }
        Error.checkGroup(model)
        // Passing 3 among the ids delivers this model to onModel; passing 2 does nothing, because
        // the payload is not a list.
        send(model, *groupEventId)
    }
}
