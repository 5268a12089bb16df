/*
 * Opens a chat with a friend, with a group, or an encrypted chat with a friend. Its launch
 * arguments arrive as @Arg fields and go to the view model in initChat. The chat screen itself
 * comes from BaseChatActivity.
 */
package lxtx.im.design.ui.activity.chat

import inject.annotation.creator.Arg
import inject.annotation.creator.Creator

/**
 * A chat with one friend (chatType 0), one group (onGroupChat, oppositeAccount is then the group
 * id), or an encrypted chat with a friend. chatType is the conversation kind stored with the
 * chat list entry.
 */
@Creator
class ChatActivity : BaseChatActivity() {

    @Arg
    var oppositeName: String = ""

    @Arg
    var oppositeAccount: String = ""

    @Arg
    var onGroupChat: Boolean = false

    @Arg
    var chatType: Int = 0

    @Arg(optional = true)
    var isEncryptChat: Boolean = false

    @Arg(optional = true)
    var encryptChatCancelled: Boolean = false

    @Arg(optional = true)
    var oppositePublicKey: String = ""

    @Arg(optional = true)
    var encryptKey: String = ""

    /** The own identity in the group: "1" owner, "2" manager, else a member. */
    @Arg(optional = true)
    var groupMember: String = ""

    /** Seconds after which a read message of an encrypted chat is burnt; 0 keeps it. */
    @Arg(optional = true)
    var burnTime: Long = 0

    @Arg(optional = true)
    var draft: String = ""

    @Arg(optional = true)
    var yxGroupId: String = ""

    @Arg(optional = true)
    var oppositeHeadUrl: String = ""

    @Arg(optional = true)
    var knownGameStatus: Boolean = false

    @Arg(optional = true)
    var unreadMessageCount: Int = 0

    /**
     * Group behaviour in the base class follows onGroupChat.
     */
    override val isGroup: Boolean
        get() = onGroupChat

    override fun initChat() {
        viewModel.oppositeAvatar = oppositeHeadUrl
        // An encrypted chat keeps its messages apart from the plain chat with the same friend.
        val uniqueChatId = if (isEncryptChat) encryptKey else ""
        // The arguments follow initConfig's positional order. For a plain chat the unique id is
        // empty, and encryptKey is still passed separately.
        viewModel.initConfig(oppositeName, oppositeAccount, onGroupChat, groupMember, isEncryptChat,
                oppositePublicKey, encryptKey, encryptChatCancelled, burnTime, yxGroupId, knownGameStatus,
                draft, uniqueChatId, unreadMessageCount, chatType)
    }
}
