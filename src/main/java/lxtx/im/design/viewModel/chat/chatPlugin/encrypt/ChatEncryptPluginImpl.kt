/*
 * Runs the encrypted mode of a chat with one peer. It shows and clears the waiting and quit tips,
 * inserts invite tips into a fresh chat, adopts the peer's key on its first reply, and manages the
 * burn time. Incoming calls act only when the sender is toId and, where a key is compared, it
 * matches the current encryptKey. Across methods the code shares chatData (key, public key, burn
 * time, cancelled flag), the liveEncrypt observables read by the UI, and encryptTipsExist, which
 * initEncryptChat sets and deleteEncryptTips clears.
 */
package lxtx.im.design.viewModel.chat.chatPlugin.encrypt

import android.view.View
import app.live.ActionLive
import app.net.toLive
import lib.chat.model.Code
import lib.chat.sp.SpApp
import app.live.action
import lxtx.im.app.R
import app.im.db.Db
import lxtx.im.design.viewModel.chat.basePlugin.BaseChatPluginImpl
import lxtx.im.message.ChatMessageFactory
import lxtx.im.model.ChatMessage
import lxtx.im.model.MessageExtra
import lxtx.im.model.User
import lxtx.im.model.message.EncryptAbleMessage
import lxtx.im.model.message.EncryptBurnSetMessage
import lxtx.im.model.message.EncryptMessage
import lxtx.im.model.message.content.EncryptContent
import lxtx.im.model.message.content.SystemContent
import app.im.util.ChatListUtil
import app.im.util.MessageUtil
import app.im.util.UUIDEx
import vector.ext.Strings
import vector.util.Res

class ChatEncryptPluginImpl : BaseChatPluginImpl(), EncryptPlugin {
    /**
     * Built lazily, so the same LiveEncrypt instance is handed out by liveEncrypt() and written by
     * every method here.
     */
    private val liveEncrypt by lazy { LiveEncrypt() }
    /**
     * Guards deleteEncryptTips so that the database delete runs only after initEncryptChat has
     * marked tips as present, and at most once per marking.
     */
    private var encryptTipsExist = false
    override fun liveEncrypt(): LiveEncrypt = liveEncrypt

    override fun onStart() {
        // An encrypted chat with no peer public key yet is still waiting for the peer to come
        // online.
        if (isEncryptChat && Strings.isEmpty(oppositePublicKey)) {
            liveEncrypt.waitOpposite().setValue(true)
        }
        if (isEncryptChat) {
            // The cancelled check excludes this branch, so at most one of the two tip texts is
            // applied; 0 is the value of View.VISIBLE.
            if (Strings.isEmpty(oppositePublicKey) && !encryptChatCancelled) {
                liveEncrypt.tipsVisibility().setValue(0)
                liveEncrypt.tipsText().setValue(java.lang.String.format(Res.getString2(R.string.chat_encrypt_talk_wait_opposite_online), oName))
                liveEncrypt.tipsColor().setValue(Res.getColor(R.color.color_6f7e8d))
            }
            if (encryptChatCancelled) {
                liveEncrypt.tipsVisibility().setValue(0)
                liveEncrypt.tipsText().setValue(Res.getString2(R.string.chat_encrypt_talk_delete_and_quit))
                liveEncrypt.tipsColor().setValue(Res.getColor(R.color.text_ff6066))
            }
            liveEncrypt.groupChat().postValue(isEncryptChat)
            // Pushes the stored burn time to the UI on every start; updateBurnTime ignores
            // non-encrypted chats anyway.
            updateBurnTime(burnTime)
        }
    }

    override fun onEvent(pluginEvent: Int, vararg extra: Any) {
        // Event 1 clears tips and event 5 seeds the invite tips; any other event code is ignored.
        when (pluginEvent) {
            1 ->
                deleteEncryptTips()
            5 ->
                initEncryptChat()
        }
    }

    private lateinit var inviteTipsMessage: ChatMessage
    private fun initEncryptChat() {
        // Runs only while no key has been negotiated; once receiveEncryptReply stores a key, later
        // calls only set the flag below.
        if (isEncryptChat && Strings.isEmpty(encryptKey)) {
            val list = adapter.messageList()
            // Tips are considered only for a null, empty or two-message list; a two-message list
            // is scanned so an existing invite or start tip is not inserted twice.
            if (null == list || 2 == list.size || 0 == list.size) {
                var invite = false
                var start = false
                // Look for tips that were already inserted
                if (null != list)
                    list.forEach { message ->
                        if (message.format == (-9528).toString()) {
                            invite = true
                        } else if (message.format == (-9526).toString()) {
                            start = true
                        }
                    }
                if (!invite && !start) {
                    val contentInvite = java.lang.String.format(Res.getString2(R.string.chat_encrypt_talk_invited_join), oName)
                    val msgContent = SystemContent()
                    msgContent.msg = contentInvite
                    val contentStart = ""
                    // The invite carries the formatted invite text and the start message has empty
                    // text; both go out together as one list through event 0.
                    val encryptInvite = ChatMessageFactory.createEncryptMessage(contentInvite, toId, oName, encryptKey, true, "")
                    val encryptStart = ChatMessageFactory.createEncryptMessage(contentStart, toId, oName, encryptKey, true, "")
                    val list1 = ArrayList<ChatMessage>()
                    list1.add(encryptInvite)
                    list1.add(encryptStart)
                    notifyEvent(0, list1)
                    // receiveEncryptReply skips its insert while this property is still unset.
                    inviteTipsMessage = encryptInvite
                }
            }
        }
        // Set even when no tips were inserted, so the next deleteEncryptTips call still issues its
        // delete.
        encryptTipsExist = true
    }

    override fun receiveEncryptMessage(msg: EncryptAbleMessage) {
        // A message from another sender or under a different key is dropped without any effect.
        if (msg.senderId == toId && msg.encryptKey == encryptKey) {
            deleteEncryptTips()
            notifyEvent(0, listOf(msg))
        }
    }

    private fun deleteEncryptTips() {
        if (encryptTipsExist) {
            Db.execute {
                it.deleteEncryptTipsMessages(toId, encryptKey)
            }
            encryptTipsExist = false
        }
    }

    override fun onOppositeQuit(encryptKey: String) {
        if (encryptKey == this.encryptKey) {
            // Marks the chat cancelled in chatData, then shows the red quit tip and disables
            // encrypted input.
            chatData.setEncryptCancelled(true)

            liveEncrypt.tipsColor().setValue(Res.getColor(R.color.text_ff6066))
            liveEncrypt.tipsText().setValue(Res.getString2(R.string.chat_encrypt_talk_delete_and_quit))
            liveEncrypt.tipsVisibility().postValue(0)
            liveEncrypt.encryptEnable().postValue(false)
            liveChat.oppositeQuit().setValue(true)
        }
    }

    override fun receiveEncryptReply(msg: EncryptMessage) {
        // The empty key check makes only the first reply from the peer adopt its encryptKey and
        // publicKey; later replies are ignored.
        if (msg.senderId == toId && isEncryptChat && Strings.isEmpty(encryptKey)) {
            chatData.setEncryptKey(msg.encryptKey)
            chatData.setPublicKey(msg.publicKey)
            liveEncrypt.tipsVisibility().postValue(View.GONE)
            // Store the invite tips once the opposite has replied
            Db.execute {
                // The count check keeps the invite tip from being stored a second time when
                // messages already exist under this key.
                if (::inviteTipsMessage.isInitialized && it.countMessages(User.get().account, toId, true, encryptKey) == 0) {
                    inviteTipsMessage.encryptKey = encryptKey
                    it.insertMessage(inviteTipsMessage.asDbMode())
                }
            }
        }
    }
    override fun createEncryptChat(account: String): ActionLive<Code> {
        val encryptLogMsg = EncryptContent()
        encryptLogMsg.publicKey = SpApp.getPublicKey(User.get().account)
        encryptLogMsg.encryptKey = SpApp.getEncryptKey(User.get().account)
        val m = ChatMessage()
        val extra = MessageExtra()
        extra.senderName = oName
        m.mid = UUIDEx.random()
        m.senderId = toId
        m.extra = extra
        m.timestamp = System.currentTimeMillis()
        m.format = (-9527).toString()
        // The chat list entry is written locally before the server request is sent, whatever the
        // outcome of that request.
        ChatListUtil.encryptChat(toId, m, true, encryptKey, oppositePublicKey)
        // The request body is the JSON of our own public key and encrypt key read from SpApp; a
        // failure is shown through showError.
        return chatRepo.createEncryptChat(account, MessageUtil.contentToJson(encryptLogMsg), "7").toLive()
                .action{
                }.error {
                    showError(it)
                }
    }
    override fun removeBurnChatMsg(delChatIdList: List<String>) {
        // An empty id list returns early and leaves the adapter untouched.
        if (delChatIdList.isEmpty()) {
            return
        }
        adapter.deleteBurnChat(delChatIdList)
    }
    override fun receiveSetBurnTime(msg: EncryptBurnSetMessage) {
        // A peer burn-time change updates local state, adds the message to the list and then
        // clears the tips.
        if (msg.senderId == toId && msg.encryptKey == encryptKey) {
            updateBurnTime(msg.burnTime)
            notifyEvent(0, listOf(msg))
            deleteEncryptTips()
        }
    }
    override fun saveBurnTime(second: Int, timeStr: String): ActionLive<Code>? {
        // Returns null before any key exists, so callers must handle a null result.
        if (Strings.isEmpty(encryptKey)) {
            return null
        }
        return chatRepo.setFireTime(toId, second.toString(), SpApp.getEncryptKey(User.get().account)).toLive()
                .action{
                    // Local burn time and the hint change only after the server accepts the new
                    // value.
                    updateBurnTime(second.toLong())
                    insertBurnTimeHint(second, timeStr)
                }.error {
                    showError(it)
                }
    }
    private fun updateBurnTime(burnTime: Long) {
        // Non-encrypted chats never store or publish a burn time.
        if (!isEncryptChat) return
        chatData.setBurnTime(burnTime)
        liveEncrypt.burnTime().postValue(burnTime)
    }

    private fun insertBurnTimeHint(second: Int, timeStr: String) {
        val content = EncryptBurnSetMessage()
        content.mid = UUIDEx.random()
        // A value of 0 or below means the burn time is cancelled; for example, second 30 with
        // timeStr "30s" formats the set hint with "30s".
        content.msg = if (second <= 0)
            Res.getString2(R.string.burn_time_cancel_hint)
        else {
            java.lang.String.format(Res.getString2(R.string.burn_time_set_hint), timeStr)
        }
        content.action = "126"
        content.format = (-9527).toString()
        content.extra = MessageExtra()
        content.extra.senderName = "system"
        content.senderName = User.get().name
        content.senderId = User.get().account
        content.receiverId = toId
        content.encryptKey = encryptKey
        content.encryptChat = true
        // The hint is written to the database, shown through event 99 as a single message rather
        // than a list, and moved to the top of the chat list.
        Db.execute { dao -> dao.insertMessage(content.asDbMode()) }
        notifyEvent(99, content)
        ChatListUtil.makeChatListLatest(toId, isGroupChat, true, encryptKey)
        // Stores the burnTime property for this key, then clears any remaining tips.
        Db.execute { it.updateBurnTime(toId, true, encryptKey, burnTime) }
        deleteEncryptTips()
    }
}
