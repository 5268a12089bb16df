/*
 * Keeps the state of one call (peer account, media type, who started it, channel,
 * busy/chatting/hang-up flags, result and a time) in the key-value store named by fileName. Every
 * key is a fixed prefix plus User.get().account, rebuilt on each call, so writes and reads only
 * meet while the same account is current. Another account sees its own separate slots.
 * addTalkCache records a new call, the update methods change single fields, and clear removes them
 * all.
 */
package lxtx.im.facade

import lxtx.im.model.User
import vector.util.SpEx

object SpTalk : SpEx() {
    override val fileName = "sp_talk"

    private val timeKey = "time_"
    private val oppositeAccountKey = "opposite_account_"
    private val mediaTypeKey = "media_type"
    private val isActiveRequestKey = "is_active_request_"

    private val isChattingKey = "is_chatting_"
    private val isBusingKey = "is_busing_"
    private val isActiveHangupKey = "is_active_hangup_"

    private val resultKey = "result_"
    private val channelIdKey = "channel_id_"


    fun updateTime(time: Long) {
        put(timeKey + User.get().account, time)
    }


    /**
     * Writes only peer, media type, initiator flag and channel; the chatting, busy, hang-up,
     * result and time values from an earlier call stay until updated or cleared.
     */
    fun addTalkCache(account: String, type: Int, isActive: Boolean, channelId: String) {
        put(oppositeAccountKey + User.get().account, account)
        put(mediaTypeKey + User.get().account, type)
        put(isActiveRequestKey + User.get().account, isActive)
        put(channelIdKey + User.get().account, channelId)
    }

    /**
     * Replaces just the channel recorded by addTalkCache and leaves the other cached fields as
     * they were.
     */
    fun updateChannelId(channelId: String) {
        put(channelIdKey + User.get().account, channelId)
    }

    fun updateHangup(isActive: Boolean) {
        put(isActiveHangupKey + User.get().account, isActive)
    }

    fun updateIsChatting(chatting: Boolean) {
        put(isChattingKey + User.get().account, chatting)
    }

    fun updateIsBusing(busing: Boolean) {
        put(isBusingKey + User.get().account, busing)
    }

    fun updateResult(result: String) {
        put(resultKey + User.get().account, result)
    }

    /**
     * Unlike the string getters, no default is passed here or in the Int and Boolean getters, so a
     * missing key yields whatever SpEx returns.
     */
    fun getTime(): Long {
        return getLong(timeKey + User.get().account)
    }

    fun getAccount(): String {
        // Falls back to an empty string when nothing is stored under the key; getChannelId and
        // getResult do the same.
        return getString(oppositeAccountKey + User.get().account, "")
    }

    fun getChannelId(): String {
        return getString(channelIdKey + User.get().account, "")
    }

    fun getMediaType(): Int {
        return getInt(mediaTypeKey + User.get().account)
    }

    fun isActive(): Boolean {
        return getBoolean(isActiveRequestKey + User.get().account)
    }

    fun isChatting(): Boolean {
        return getBoolean(isChattingKey + User.get().account)
    }

    fun isActiveHangup(): Boolean {
        return getBoolean(isActiveHangupKey + User.get().account)
    }

    fun isBusing(): Boolean {
        return getBoolean(isBusingKey + User.get().account)
    }

    fun getResult(): String {
        return getString(resultKey + User.get().account, "")
    }

    /**
     * Forgets the whole stored call state of the current account.
     */
    fun clear() {
        // Lists all nine prefixes declared above; a new prefix must be added here too or clear
        // will leave it behind.
        listOf(timeKey, oppositeAccountKey, mediaTypeKey, isActiveRequestKey, isChattingKey, isBusingKey,
            isActiveHangupKey, resultKey, channelIdKey).forEach { put(it + User.get().account, null) }
    }

}
