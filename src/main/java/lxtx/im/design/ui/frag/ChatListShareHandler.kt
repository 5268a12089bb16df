/*
 * Handles a chat picked on the forward screen. Based on frag.shareMode(), it shows a confirm or
 * send dialog and then sends one of three things to that chat: forwarded messages (modes 1 and 4),
 * a personal card (mode 2) or chat history (mode 3). Every mode first checks DbUtil.isPrivateChat
 * on the chat's senderAccountId; if that check is true, it only shows the view model's shut-up
 * toast. Modes 1 and 4 pass each message from frag.forwardMessages() to
 * MessageSendServiceCreator.create(1). Modes 2 and 3 build or transform messages and send them
 * through create(0). Every path that sends ends by finishing the hosting activity.
 */
package lxtx.im.design.ui.frag

import android.Manifest
import android.app.Activity
import com.quatara.QuataRa
import lib.chat.ext.checkAndRequest
import lxtx.im.app.R
import app.im.db.Db
import lxtx.im.design.ui.activity.MainActivity
import lxtx.im.design.ui.dialog.CommonDialog
import lxtx.im.design.ui.dialog.SendFileDialog
import lxtx.im.design.viewModel.frag.ForwardChatListFragViewModel
import lxtx.im.message.ChatMessageFactory
import lxtx.im.model.ChatList
import lxtx.im.service.MessageSendServiceCreator
import app.im.util.ChatListUtil
import app.im.util.DbUtil
import app.im.util.MessageUtil
import vector.ext.isEmptyText
import vector.util.ActivityUtil
import vector.util.Res

/**
 * 转发至最近消息
 */
class ChatListShareHandler(private val frag: ForwardChatListFrag) {
    /**
     * 处理选中的会话[it]，按分享模式弹出对应的确认框
     */
    fun onChatSelected(it: ChatList) {
        // Only modes 1 to 4 are handled; any other value returns without showing a dialog.
        when (frag.shareMode()) {
            1 -> {
                // 转发至
                CommonDialog.build(frag.requireContext()) {
                    setContent(frag.getString(R.string.chat_forward_to, it.name))
                    addButton(R.string.cancel)
                    // Only the confirm button does anything; forward() runs its own private-chat
                    // check.
                    addButton(R.string.confirm, onClick = { forward(it) })
                }.show()
            }
            2 -> {
                // 用户名片
                frag.friendInfo()?.let { friend ->
                    SendFileDialog.build(frag.requireContext()) {
                        // The remark name wins unless it is empty. For example, remarkName "" and
                        // name "Li" give "Li", which fills both the dialog text and the card's
                        // display name.
                        val name = if (friend.remarkName.isEmptyText()) friend.name else friend.remarkName
                        headerVisible()
                        avatar = it.headerUrl
                        title = it.name
                        // If friendInfo() is null, no dialog is shown at all.
                        content = Res.getString2(R.string.chat_personal_card_frame).format(name)
                        addButton(R.string.cancel)
                        addButton(R.string.photos_send, callback = {
                            if (DbUtil.isPrivateChat(it.senderAccountId.toString())) {
                                (frag.viewModel() as ForwardChatListFragViewModel).shutUpToast()
                            } else {
                                // 群聊用群 id，单聊用对方账号 id
                                val message = ChatMessageFactory.create(
                                    if (it.chatType == 1) it.yxGroupId ?: "" else it.senderAccountId ?: "",
                                    it.name ?: "",
                                    friend.userAvatarUrl,
                                    it.senderAccountId ?: "",
                                    friend.accountId,
                                    name,
                                    it.chatType == 1,
                                    it.encrypt,
                                    it.encryptKey
                                )
                                // Unlike modes 1 and 4, this sends a single built message through
                                // create(0) with the chat's publicKey. It then finishes the
                                // activity without setting a result.
                                MessageSendServiceCreator.create(0)
                                    .message(message)
                                    .oppositePublicKey(it.publicKey)
                                    .get(frag.requireContext())
                                frag.requireActivity().finish()
                            }
                        })
                        show()
                    }
                }
            }
            3 -> {
                // 聊天记录
                CommonDialog.build(frag.requireContext()) {
                    setContent(frag.getString(R.string.chat_share_to, it.name))
                    addButton(R.string.cancel)
                    addButton(R.string.confirm, onClick = {
                        if (DbUtil.isPrivateChat(it.senderAccountId.toString())) {
                            frag.viewModel().shutUpToast()
                        } else {
                            // Forwarding only proceeds after the storage permission is granted. If
                            // it is denied, nothing is sent and the screen stays open.
                            QuataRa.checkAndRequest(
                                frag.requireContext(),
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                messageResId = R.string.permission_read_write
                            ) { success ->
                                if (success) {
                                    // If there are no messages to forward, nothing is sent and the
                                    // activity is not closed.
                                    frag.forwardMessages()?.let { messages ->
                                        for (message in messages) {
                                            // The original message is mutated in place before it
                                            // is transformed. A null chat value becomes "" here,
                                            // unlike modes 1 and 4, which keep the old value.
                                            message.receiver = it.senderAccountId ?: ""
                                            message.yxGroupId = it.yxGroupId ?: ""
                                            val newMessage =
                                                MessageUtil.transformForward(it.chatType, it.name ?: "", message)
                                            newMessage.isShare = true
                                            // receiverId is saved so it can be swapped for the
                                            // insert and restored before sending.
                                            val receiverCached = newMessage.receiverId
                                            // The reset flag also goes to makeChatListLatest, so
                                            // action "1" both changes the stored receiver and the
                                            // chat-list update.
                                            val reset = newMessage.action == "1"
                                            // For example, with senderId "A" and receiverId "B",
                                            // the row is stored with receiverId "A" and the
                                            // message is later sent with "B".
                                            if (reset) {
                                                // 入库时暂用发送者作为接收者
                                                newMessage.receiverId = newMessage.senderId
                                            }
                                            // The insert happens before sending, so the message
                                            // sits in the local database during the send.
                                            Db.instance.execute { insert(newMessage) }
                                            // This runs once per message, each time keyed by the
                                            // target chat's senderAccountId.
                                            ChatListUtil.makeChatListLatest(
                                                it.senderAccountId ?: "",
                                                reset,
                                                false,
                                                ""
                                            )
                                            // Restoring here is what makes the send use the real
                                            // receiver rather than the sender used for storage.
                                            newMessage.receiverId = receiverCached
                                            // Here no opposite public key is passed, unlike mode
                                            // 2. The context comes from the dialog rather than the
                                            // fragment.
                                            MessageSendServiceCreator.create(0)
                                                .message(newMessage)
                                                .oppositePublicKey("")
                                                .chatType(it.chatType)
                                                .groupName(it.name)
                                                .get(requireNotNull(this@build.context))
                                        }
                                        // This happens once after all messages are queued: it
                                        // returns to MainActivity and closes this screen with no
                                        // transition animation.
                                        ActivityUtil.popTo(MainActivity::class)
                                        frag.requireActivity().overridePendingTransition(0, 0)
                                        frag.requireActivity().finish()
                                    }
                                }
                            }
                        }
                    })
                }.show()
            }
            4 -> {
                // 群聊名片
                frag.groupInfo()?.let { group ->
                    SendFileDialog.build(frag.requireContext()) {
                        headerVisible()
                        avatar = it.headerUrl
                        title = it.name
                        // The content names the shared group; it is skipped entirely when
                        // groupInfo() is null.
                        content = Res.getString2(R.string.chat_group_card_frame).format(group.name)
                        addButton(R.string.cancel)
                        addButton(R.string.photos_send, callback = {
                            if (DbUtil.isPrivateChat(it.senderAccountId.toString())) {
                                (frag.viewModel() as ForwardChatListFragViewModel).shutUpToast()
                            } else {
                                val extra = LinkedHashMap<String, String>()
                                extra["id"] = it.senderAccountId.toString()
                                extra["type"] = it.chatType.toString()
                                // A null chat senderAccountId or yxGroupId leaves the message's
                                // existing receiver or group id untouched.
                                frag.forwardMessages()?.forEach { message ->
                                    it.senderAccountId?.let { receiver -> message.receiver = receiver }
                                    it.yxGroupId?.let { groupId -> message.yxGroupId = groupId }
                                    MessageSendServiceCreator.create(1)
                                        .forwardMessage(message)
                                        .chatType(it.chatType)
                                        .groupName(it.name)
                                        .get(requireNotNull(this@build.context))
                                }
                                // RESULT_OK is set only after every message has been handed to the
                                // send service.
                                frag.requireActivity().setResult(Activity.RESULT_OK)
                                frag.requireActivity().finish()
                            }
                        })
                        show()
                    }
                }
            }
        }
    }

    /**
     * Mode 1: sends each forwarded message to the chosen chat, then closes the screen with
     * RESULT_OK; a chat where private messages are shut up only shows the toast.
     */
    private fun forward(chat: ChatList) {
        // The check happens before any message is touched, so a blocked chat leaves the forward
        // list unchanged.
        if (DbUtil.isPrivateChat(chat.senderAccountId.toString())) {
            frag.viewModel().shutUpToast()
            return
        }
        frag.forwardMessages()?.forEach { message ->
            chat.senderAccountId?.let { message.receiver = it }
            chat.yxGroupId?.let { message.yxGroupId = it }
            // Each message is sent on its own; the chat's type and name tell the service whether
            // it is a group send.
            MessageSendServiceCreator.create(1).forwardMessage(message).chatType(chat.chatType)
                .groupName(chat.name).get(frag.requireContext())
        }
        // The caller gets RESULT_OK even when forwardMessages() returned null and nothing was
        // sent.
        frag.requireActivity().setResult(Activity.RESULT_OK)
        frag.requireActivity().finish()
    }
}
