/*
 * Opens a one-to-one chat tied to an exchange-order complaint. The creator injects the arguments
 * as fields, and initChat copies them into the shared chat view model's config, with the session
 * key built from oppositeAccount and orderId. isGroup is fixed false, and jumpInfo does nothing.
 */
package lxtx.im.design.ui.activity.chat

import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lxtx.im.model.exchange.ComplaintInfo

/**
 * The chat about a complaint on an exchange order, with customer service or with the other side.
 * Its messages are kept apart from the plain chat with the same account: the session is the
 * opposite account followed by the order id, as ComplaintHandler stores them. fromType is where
 * it was opened from (ComplaintChatFormType).
 */
@Creator
class ComplaintChatActivity : BaseChatActivity() {

    /**
     * Appended to oppositeAccount to form the session key passed to initConfig.
     */
    @Arg
    var orderId: String = ""

    @Arg
    var complaintInfo: ComplaintInfo = ComplaintInfo()

    @Arg
    var fromType: Int = 0

    @Arg
    var oppositeName: String = ""

    @Arg
    var oppositeAccount: String = ""

    @Arg
    var onGroupChat: Boolean = false

    @Arg
    var chatType: Int = 0

    @Arg(optional = true)
    @set:JvmName("setIsEncryptChat")
    var isEncryptChat: Boolean = false

    @Arg(optional = true)
    var encryptChatCancelled: Boolean = false

    @Arg(optional = true)
    var oppositePublicKey: String = ""

    @Arg(optional = true)
    var encryptKey: String = ""

    @Arg(optional = true)
    var groupMember: String = ""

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
     * Fixed false whatever onGroupChat holds: a complaint chat is always one-to-one.
     */
    override val isGroup: Boolean
        get() = false

    override fun initChat() {
        // The avatar goes to the view model directly; initConfig is not given it.
        viewModel.oppositeAvatar = oppositeHeadUrl
        // onGroupChat is not passed here; a literal false sits in its slot. The session key is a
        // plain concatenation with no separator, so account "a1" with order "99" gives "a199".
        viewModel.initConfig(oppositeName, oppositeAccount, false, groupMember, isEncryptChat,
                oppositePublicKey, encryptKey, encryptChatCancelled, burnTime, yxGroupId, knownGameStatus,
                draft, oppositeAccount + orderId, unreadMessageCount, chatType)
    }

    /** A complaint chat has no friend settings to open. */
    override fun jumpInfo() {
    }
}
