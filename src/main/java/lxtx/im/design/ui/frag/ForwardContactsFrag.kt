/*
 * Shows friends from the view model, which turns a pick into liveForward or liveSecretChat
 * depending on the from value copied in before addContacts. A forward sends each carried message,
 * or a friend's card, through the message send service and closes the host with RESULT_OK. A
 * secret-chat pick opens a new encrypted chat and closes the host.
 */
package lxtx.im.design.ui.frag

import android.app.Activity
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lxtx.im.design.ui.activity.chat.ChatActivityCreator
import lxtx.im.design.viewModel.frag.ForwardContactsFragViewModel
import lxtx.im.message.ChatMessageFactory
import lxtx.im.model.Contacts
import lxtx.im.model.ForwardMessage
import lxtx.im.model.groupChat.GroupInfoDetail
import lxtx.im.model.groupChat.SingleFriendInfo
import lxtx.im.service.MessageSendServiceCreator
import app.im.util.UUIDEx
import vector.design.ui.frag.GroupListFragEx
import java.util.ArrayList

/**
 * Friends by initial letter. fromType 2 picks the friend of a new encrypted chat; any other value
 * forwards to the picked friend what the screen was opened with (type as in ForwardChatListFrag).
 */
@Creator
class ForwardContactsFrag : GroupListFragEx<ForwardContactsFragViewModel>() {

    @Arg
    var fromType: Int = 1

    @Arg
    var type: Int = 1

    @Arg(optional = true)
    var forwardMessages: ArrayList<ForwardMessage>? = null

    @Arg(optional = true)
    var singleFriendInfo: SingleFriendInfo? = null

    @Arg(optional = true)
    var groupInfoDetail: GroupInfoDetail? = null

    override fun setViews() {
        super.setViews()
        // Must be set before addContacts runs below.
        viewModel.from = fromType
        viewModel.liveExpandGroup.observe(this) { expandAllGroup() }
        viewModel.liveForward.observe(this) { forwardTo(it) }
        viewModel.liveSecretChat.observe(this) { startEncryptChat(it) }
        viewModel.addContacts()
    }

    /** Filters the friends by name or phone; an empty text shows them all. */
    fun search(text: CharSequence?) = viewModel.search(text)

    /**
     * A non-empty remark name wins over the account name, both for the chat title and on the card.
     */
    private fun shownName(contact: Contacts) = if (contact.remarkName.isEmpty()) contact.name else contact.remarkName

    /** Sends the messages or the card this screen was opened with to the friend, then closes. */
    private fun forwardTo(contact: Contacts) {
        val context = requireContext()
        val messages = forwardMessages
        val friend = singleFriendInfo
        // Carried messages take precedence: when they are present, no card is sent even with type
        // 2.
        if (messages != null) {
            messages.forEach { message ->
                message.receiver = contact.friendAccount
                // Each message object's receiver is overwritten with the picked friend before it
                // goes out as a one-to-one forward under the friend's shown name.
                MessageSendServiceCreator.create(1)
                        .forwardMessage(message)
                        .chatType(0)
                        .groupName(shownName(contact))
                        .get(context)
            }
        } else if (type == 2 && friend != null) {
            val cardName = if (friend.remarkName.isEmpty()) friend.name else friend.remarkName
            val card = ChatMessageFactory.create(contact.friendAccount, shownName(contact), friend.userAvatarUrl,
                    contact.friendAccount, friend.accountId, cardName, false, false, "")
            // Sent through the same service with its other mode, 0, as a new message rather than a
            // forward.
            MessageSendServiceCreator.create(0).message(card).get(context)
        }
        // The result and finish happen whichever branch ran.
        requireActivity().setResult(Activity.RESULT_OK)
        requireActivity().finish()
    }

    /** Opens a new encrypted chat with the friend under a new key; the chat asks the friend to join. */
    private fun startEncryptChat(contact: Contacts) {
        // Each new encrypted chat gets a fresh random key from UUIDEx, and a missing avatar url is
        // passed as an empty string.
        ChatActivityCreator.create(shownName(contact), contact.friendAccount, false, 0)
                .isEncryptChat(true)
                .encryptKey(UUIDEx.random())
                .oppositeHeadUrl(contact.userAvatarUrl ?: "")
                .get(requireContext())
        requireActivity().finish()
    }
}
