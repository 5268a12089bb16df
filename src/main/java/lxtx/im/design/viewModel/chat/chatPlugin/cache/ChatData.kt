/*
 * Holds the state shared by all plugins of one chat screen: the conversation's fixed identity from
 * the constructor, repos created on first use, encryption settings, the reply draft and @mentions.
 * Plugins read and change the public fields directly. The encryption fields change only through
 * their setters, which turn a null key into empty text.
 */
package lxtx.im.design.viewModel.chat.chatPlugin.cache

import lxtx.im.design.repo.ChatRepo
import lxtx.im.design.repo.chat.FilePreviewRepo
import lxtx.im.design.repo.grouprepo.GroupTalkRepo
import lxtx.im.design.repo.wallet.RedPacketRepo
import lxtx.im.design.ui.adapter.ChatAdapter

/**
 * What the plugins of one chat screen share: the opened conversation, its list and repos.
 * imOppositeAccount is the peer's account, or the group id in a group chat.
 */
class ChatData(
        val adapter: ChatAdapter,
        val mineAccount: String,
        val imOppositeAccount: String,
        var oppositeName: String,
        val isGroupChat: Boolean,
        val oppositeChatType: Int
) {
    /**
     * Each repo is created on first access and then reused for the life of this object.
     */
    val chatRepo by lazy { ChatRepo() }
    val redPacketRepo by lazy { RedPacketRepo() }
    val fileRepo by lazy { FilePreviewRepo() }
    val groupTalkRepo by lazy { GroupTalkRepo() }

    var mineName: String = ""
    var yxOppositeAccount: String = ""
    /** The identity of the account in a group chat ("1" is the owner). */
    var chatListAccount: String = ""
    var groupMemberIdentity: String = ""

    var isEncryptChat = false
    /**
     * Never null: setEncryptKey and setPublicKey store empty text in place of null.
     */
    private var key: String = ""
    private var publicKey: String = ""
    private var cancelled = false
    private var burnSeconds: Long = 0

    val encryptKey get() = key
    val oppositePublicKey get() = publicKey
    val encryptChatCancelled get() = cancelled
    val burnTime get() = burnSeconds

    var knownGameStatus = false
    var unReadMessageCount = 0

    var replyContent: String = ""
    var replyName: String = ""
    var replySender: String = ""

    /** The names mentioned with @ in the input, and their accounts. */
    val atMembers: MutableMap<String, String> = LinkedHashMap()

    fun setEncryptKey(key: String?) {
        this.key = key ?: ""
    }

    fun setPublicKey(key: String?) {
        publicKey = key ?: ""
    }

    fun setEncryptCancelled(cancelled: Boolean) {
        this.cancelled = cancelled
    }

    fun setBurnTime(time: Long) {
        burnSeconds = time
    }

    fun myId() = mineAccount

    fun myName() = mineName

    /**
     * ownerId and myId both return mineAccount, and chatId and peerId both return
     * imOppositeAccount.
     */
    fun ownerId() = mineAccount

    fun peerId() = imOppositeAccount

    fun peerName() = oppositeName

    fun chatId() = imOppositeAccount

    fun isGroup() = isGroupChat

    fun chatType() = oppositeChatType

    /** Clears the reply that the input shows. */
    fun clearReply() {
        replyContent = ""
        replyName = ""
        replySender = ""
    }
}
