/*
 * Turns taps and long presses on chat message rows into actions. Taps are routed by the clicked
 * view's id and the message's numeric format, either to liveMenu events or to notifyEvent codes.
 * Long presses build a popup whose item ids come back through onPopuListItemClick, and those
 * actions work on adapter.getCurLongClickMsg(). Revoke and delete go through chatRepo; their
 * onSuccess handlers update the adapter and call ChatListUtil.makeChatListLatest. In a group chat
 * onStart subscribes to two repository flows on the main thread, and onCleared disposes them.
 */
package lxtx.im.design.viewModel.chat.chatPlugin.messageMenu

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView

import eth.rx.applySchedulers

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import lib.chat.model.Code
import lib.chat.model.Time

import app.live.ActionLive

import lxtx.im.app.R
import app.im.db.Db
import lxtx.im.design.viewModel.chat.basePlugin.BaseChatPluginImpl
import lxtx.im.message.ChatMessageFactory
import lxtx.im.model.ChatMessage
import lxtx.im.model.message.LocationMessage
import lxtx.im.design.ui.activity.chat.FriendLocationInfoActivityCreator
import im.map.model.map.MapLocationInfo
import im.map.util.GeoPoint
import vector.AppGlobals
import lxtx.im.model.ChatPopMessage
import lxtx.im.model.User
import lxtx.im.model.friendCircle.PreviewPhotos
import lxtx.im.model.message.EmotionMessage
import lxtx.im.model.message.ImageMessage
import lxtx.im.model.message.RevokeMessageMessage
import lxtx.im.model.message.TransferMessage
import lxtx.im.model.wallet.TransactionDetails
import app.im.util.ChatListUtil
import app.im.util.ChatTextUtil
import app.im.util.DbUtil
import app.im.util.MessageUtil
import chat.im.view.QPopuWindow

import vector.ext.Strings
import vector.ext.removeWhere
import vector.network.photo.Info
import vector.network.photo.PhotoView
import vector.util.Res
import app.live.onError
import app.live.onSuccess

class ChatMessageMenuPluginImpl : BaseChatPluginImpl(), MessageMenuPlugin, QPopuWindow.OnPopuListItemClickListener {

    /**
     * The plugin is its own popup listener, so every item picked in a popup shown from
     * onMessageLongClick comes back to onPopuListItemClick below.
     */
    override fun getPopMenuListener(): ChatMessageMenuPluginImpl {
        return this
    }

    /**
     * These ids tag popup items and are matched in onPopuListItemClick. COPY, DELETE and FORWARD
     * (0, 1, 2) also serve as menu modes in onMessageLongClick. ENCRYPT_MENU_MODE is added to a
     * mode when the chat is encrypted.
     */
    companion object {
        const val POP_MENU_COPY = 0
        const val POP_MENU_DELETE = 1
        const val POP_MENU_FORWARD = 2
        const val POP_MENU_REPLY = 3
        const val POP_MENU_SELECT = 4
        const val POP_MENU_REVOKE = 5
        const val ENCRYPT_MENU_MODE = 999
    }

    /**
     * Holds the group private-chat subscription made in onStart; it stays null outside group chats
     * or when the repository returns no flow, and onCleared disposes it.
     */
    private var privateChatDisposable: Disposable? = null
    /**
     * Written only by the subscription above, on the main thread; it keeps the latest value the
     * flow emitted and is false until the first emission.
     */
    private var canPrivateChat = false
    /**
     * Subscription to the current user's identity in this group; like privateChatDisposable it is
     * only set in onStart and disposed in onCleared.
     */
    private var identityObservable: Disposable? = null

    /**
     * Returns the single lazily built LiveMenu, so observers watch the same instance this class
     * posts and calls on.
     */
    override fun liveMenu(): LiveMenu {
        return liveMenu
    }

    /**
     * Only group chats subscribe. The safe calls mean a null flow from chatRepo leaves the
     * matching disposable null without failing. observeOn keeps writes to canPrivateChat and
     * chatData on the main thread.
     */
    override fun onStart() {
        if (isGroupChat) {
            privateChatDisposable = chatRepo.flowGroupMemberPrivateChat(imOppositeAccount)
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe {
                        canPrivateChat = it
                    }

            // Each emitted identity overwrites chatData.replyName and then raises event 17.
            identityObservable = chatRepo.flowGroupMemberIdentity(User.get().account, imOppositeAccount)
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe {
                        chatData.replyName = it
                        notifyEvent(17)
                    }
        }
    }

    /**
     * Events 8 and 9 must carry the adapter position as an Int and the clicked View, in that
     * order, or the casts throw ClassCastException. Event 22 acts only when its first extra is the
     * very object stored in tappedLocation. It clears that field first, so a second 22 for the
     * same message opens nothing.
     */
    override fun onEvent(pluginEvent: Int, vararg extra: Any) {
        when (pluginEvent) {
            8 ->
                onAdapterViewClick(extra[0] as Int, extra[1] as View)
            9 ->
                onAdapterViewLongClick(extra[0] as Int, extra[1] as View)
            // A tapped location (a sent message comes with 22 too) opens on its page.
            22 -> (extra.getOrNull(0) as? LocationMessage)?.takeIf { it === tappedLocation }?.let { location ->
                tappedLocation = null
                // A latitude or longitude string that does not parse becomes 0.0; for example
                // "abc" with "12.5" gives GeoPoint(0.0, 12.5).
                FriendLocationInfoActivityCreator.create(MapLocationInfo().apply {
                    latLng = GeoPoint(location.latitude.toDoubleOrNull() ?: 0.0, location.longitude.toDoubleOrNull() ?: 0.0)
                    addressAlias = location.addressName
                    address = location.addressFullName
                }).get(AppGlobals.getAppContext())
            }
        }
    }

    /** The location message last tapped, told apart from one being sent. */
    private var tappedLocation: ChatMessage? = null

    /**
     * Only request 1003 with RESULT_OK and non-null data is handled. The key is "@" plus
     * USER_NAME. It is filled only when atMembers has no entry for it or an empty one, and a null
     * account is stored as "". An already filled key is neither inserted again nor changes the
     * keyboard.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            (requestCode == 1003 && resultCode == Activity.RESULT_OK) -> {
                if (null != data) {
                    val userName = data.getStringExtra("USER_NAME")
                    val userAccount = data.getStringExtra("USER_ACCOUNT")
                    val key = "@" + userName
                    if (chatData.atMembers[key]?.isEmpty() != false) {
                        chatData.atMembers[key] = userAccount ?: ""
                        liveMenu.showKeyboard.call(true)
                        // The mention bitmap is inserted on the schedulers set by applySchedulers,
                        // 300 ms after showKeyboard is called, not in the same pass.
                        Observable.just(1).delay(300L, TimeUnit.MILLISECONDS)
                                .applySchedulers()
                                .subscribe {
                                    liveMenu.insertMention.call(ChatTextUtil.getNameBitmap(key))
                                }
                    }
                }
            }
        }
    }

    /**
     * Positions whose getItem returns null are ignored. Otherwise the clicked child view's id
     * picks the action and, for content views, the message format picks the rest. format.toInt()
     * throws NumberFormatException on a non-numeric format.
     */
    private fun onAdapterViewClick(position: Int, view: View) {
        val message = getItem(position)
        if (null != message) {
            when (view.id) {
                R.id.item_chat_iv_content -> {
                    when (message.format.toInt()) {
                        1 -> {
                            // Builds one preview over every image message in the adapter, in list
                            // order. The tapped image's index is counted among images only. For
                            // rows [text, image, text, image, image] with position 3 tapped,
                            // images get entries at i=1, 3 and 4. At i=3 images.size is 2, so the
                            // index is 1.
                            val list = adapter.data()
                            if (list != null) {
                                val size = list.size
                                val images = ArrayList<String>()
                                val imageSize = ArrayList<Pair<String, Long>>()
                                val imagePaths = ArrayList<String>()
                                val infos = ArrayList<Info>()
                                val previewPhotos = PreviewPhotos(images, 0, infos, imageSize, imagePaths)

                                var minTime: Long? = null
                                for (i in 0 until size) {
                                    val imageMessage = getItem(i)
                                    if (imageMessage != null) {
                                        if ("1" == imageMessage.format) {
                                            // Every message with format "1" is cast to
                                            // ImageMessage; a message with that format but another
                                            // class would throw here.
                                            imageMessage as ImageMessage
                                            images.add(imageMessage.image)
                                            imagePaths.add(imageMessage.localFilePath)
                                            imageSize.add(imageMessage.originalImagePath to imageMessage.imageSize)
                                            // Every Info is read from the tapped ImageView, so all
                                            // entries share its on-screen geometry and differ only
                                            // in the thumbnail set next.
                                            val info = PhotoView.getImageViewInfo(view as ImageView)
                                            info.setThumbnail(imageMessage.thumbnail)
                                            infos.add(info)
                                            if (i == position) {
                                                previewPhotos.setIndex(images.size - 1)
                                            }

                                            // minTime keeps the timestamp of the first image
                                            // found, the one at the lowest position. The tapped
                                            // message's timestamp is used only if none matched.
                                            if (minTime == null) minTime = imageMessage.timestamp
                                        }
                                    }
                                }
                                liveMenu.previewImages.post(previewPhotos to (minTime ?: message.timestamp))
                            }
                        }
                        32 ->
                            liveMenu.openEmotionPack.post((message as EmotionMessage).packId)
                    }
                }
                // A group chat opens the sender from the message's title and extra.senderName. A
                // private chat uses imOppositeAccount with groupMemberIdentity. Both then call
                // openUserInfo with the pair (title, name).
                R.id.item_chat_iv_portrait -> {
                    val senderName = if (isGroupChat) {
                        message.extra.senderName
                    } else {
                        groupMemberIdentity
                    }

                    val title = if (isGroupChat) {
                        message.title
                    } else {
                        imOppositeAccount
                    }

                    if (isGroupChat) {
                        liveMenu.openUserInfo.call(title to senderName)
                    } else {
                        liveMenu.openUserInfo.call(title to senderName)
                    }
                }
                R.id.item_chat_iv_select -> {
                    // Keeps adapter.selectedMessage, the view's selected state and the message
                    // flag in step. All three must change together.
                    if (message.isSelected) {
                        adapter.selectedMessage.remove(message)
                        view.isSelected = false
                        message.isSelected = false
                    } else {
                        adapter.selectedMessage.add(message)
                        view.isSelected = true
                        message.isSelected = true
                    }
                }
                // The order here: drop the row from the adapter, reset the status (1 becomes 8;
                // any other value, such as 5, becomes 0), append it again and refresh, then write
                // the row to the database. receiverId and localGroupId are set after the database
                // update is queued and before event 100 hands the message on.
                R.id.item_chat_iv_send_fail -> {
                    // resend the failed message
                    adapter.notifyDeleteMessage(message)
                    message.status = if (message.status == 1) 8 else 0
                    appendMessage(message, true)
                    refreshMessages()
                    Db.execute { it.messageDao().update(message.asDbMode()) }
                    message.receiverId = oppositeName
                    message.localGroupId = imOppositeAccount
                    notifyEvent(100, message)
                    ChatListUtil.makeChatListLatest(imOppositeAccount, isGroupChat, isEncryptChat, encryptKey)
                }
                R.id.item_chat_frame_content ->
                    when (message.format.toInt()) {
                        3 -> notifyEvent(21, message)
                        // tappedLocation must be set before raising 22, because the event-22
                        // branch in onEvent opens the location page only when its message is this
                        // same object.
                        81 -> {
                            tappedLocation = message
                            notifyEvent(22, message)
                        }
                        13 -> notifyEvent(12)
                        14 -> notifyEvent(13)
                        // Transfers open their details built from the message; other formats raise
                        // plugin events, and formats not listed do nothing.
                        15 -> liveMenu.transactionDetails.call(handTransactionDetailsData(message as TransferMessage))
                        16 -> notifyEvent(10, message)
                        24 -> notifyEvent(14, message)
                        25 -> notifyEvent(15, message)
                    }
            }
        }
    }

    /**
     * Long clicks on the portrait, on content views or on the text view are handled; any other
     * view id is ignored.
     */
    fun onAdapterViewLongClick(position: Int, v: View) {
        when (v.id) {
            R.id.item_chat_iv_portrait -> {
                // in a group chat a long click on the portrait mentions the sender
                if (isGroupChat) {
                    // A group for which DbUtil.isPrivateChat returns true only shows the
                    // chat_shut_up toast and adds no mention.
                    if (DbUtil.isPrivateChat(imOppositeAccount)) {
                        showToast(R.string.chat_shut_up)
                    } else {
                        val message = getItem(position)
                        if (message != null) {
                            // Your own messages are skipped, whether matched by title or by
                            // senderId. Two atMembers entries are written: senderName to senderId,
                            // and "@name " to title. The mention key here ends with a space,
                            // unlike the "@name" key built in onActivityResult.
                            if (message.title != mineAccount && message.senderId != mineAccount) {
                                chatData.atMembers.put(message.extra.senderName, message.senderId)
                                val key = "@" + message.extra.senderName + " "
                                if (chatData.atMembers[key]?.isEmpty() != false) {
                                    chatData.atMembers[key] = message.title
                                    liveMenu.insertMention.call(ChatTextUtil.getNameBitmap(key))
                                }
                            }
                        }

                    }

                }
            }
            R.id.item_chat_frame_content, R.id.item_chat_iv_content -> onMessageLongClick(position, v)
            // The text view gets an empty-string tag under R.id.url_long_click before the same
            // menu handling as the other content views.
            R.id.item_chat_tv_content -> {
                v.setTag(R.id.url_long_click, "")
                onMessageLongClick(position, v)
            }
        }
    }

    private fun onMessageLongClick(position: Int, v: View) {
        val message = getItem(position)
        var selfMessage = false

        // menu mode by message format: 0 text, 1 image, 2 voice, 16 red packet, 24 id card
        val popMenuMode: Int

        // Formats 0, 9 and 10 give mode 0; 1, 3, 8 and 81 give 1; 2 gives 2; 13 to 16 give 16; 24,
        // 25 and 32 give 24. Any other format, or a null message, gives -1 and no popup.
        // Integer.parseInt throws on a non-numeric format.
        popMenuMode = if (null != message) {
            selfMessage = message.fromMe()
            when (Integer.parseInt(message.format)) {
                0, 9, 10 -> POP_MENU_COPY
                1, 3, 8, 81 -> POP_MENU_DELETE
                2 -> POP_MENU_FORWARD
                13, 14, 15, 16 -> 16
                24, 25, 32 -> 24
                else -> -1
            }
        } else {
            -1
        }

        if (popMenuMode >= 0) {
            var menuMode = popMenuMode

            // Only mode 0 still matches a branch after this addition: 0 + 999 equals
            // ENCRYPT_MENU_MODE. An image in an encrypted chat becomes 1000, which falls to the
            // empty list, so no popup shows.
            if (isEncryptChat) {
                menuMode += ENCRYPT_MENU_MODE
            }


            val positons = IntArray(2)
            v.getLocationOnScreen(positons)

            // Your own text, image, voice and encrypted-text messages get a list chosen by status
            // through the show* helpers. Red packets always get the same list, and ID cards choose
            // only by sender.
            val items: MutableList<QPopuWindow.PopItem> = when (menuMode) {
                16 -> redPacketModeMenu
                24 -> if (selfMessage) mineIdCardModeMenu else idCardModeMenu
                ENCRYPT_MENU_MODE -> if (selfMessage) showEncryptTextMenu(message) else encryptTextModeMenu
                POP_MENU_COPY -> if (selfMessage) showMineTextMenu(message) else textModeMenu
                POP_MENU_DELETE -> if (selfMessage) showImageMenu(message) else imageModeMenu
                POP_MENU_FORWARD -> if (selfMessage) showVoiceMenu(message) else voiceModeMenu
                else -> ArrayList<QPopuWindow.PopItem>()
            }.toMutableList()

            if (items.isNotEmpty()) {
                if (message != null) {
                    when (message.status) {
                        // Messages with status 0, 1, 2 or 8 lose reply, revoke and forward. An
                        // image with status 1 from someone else keeps only delete and select.
                        0, 1, 2, 8 -> items.removeWhere { item ->
                            item.id == POP_MENU_REPLY || item.id == POP_MENU_REVOKE || item.id == POP_MENU_FORWARD
                        }
                    }
                }
                // The popup is anchored at the view's center on screen: a view at (100, 400) sized
                // 200 by 80 gives (200, 440).
                liveMenu.popMessage.call(ChatPopMessage(v, positons[0] + v.width / 2, positons[1] + v.height / 2, items))
            }
        }
    }

    /**
     * The anchor arguments are not used; every action works on the adapter's current long-clicked
     * message instead. Ids not listed do nothing.
     */
    override fun onPopuListItemClick(anchorView: View?, anchorViewPosition: Int, itemId: Int) {
        when (itemId) {
            POP_MENU_COPY -> onPopMenuCopy()
            POP_MENU_DELETE -> onPopMenuDelete()
            POP_MENU_FORWARD -> onPopMenuForward()
            POP_MENU_REPLY -> onPopMenuReply()
            POP_MENU_SELECT -> onPopMenuSelect()
            POP_MENU_REVOKE -> onPopMenuRevoke()
        }
    }

    private fun onPopMenuDelete() {
        adapter.getCurLongClickMsg()?.let { doPopMenuDelete(it) }
    }

    private fun onPopMenuForward() {
        val message = adapter.getCurLongClickMsg()

        if (null != message) {
            // The message is passed in its database form through MessageUtil.transformForward and
            // sent as a list of one with event 101.
            notifyEvent(101, listOf(MessageUtil.transformForward(message.asDbMode())))
        }
    }

    private fun onPopMenuCopy() {
        val message = adapter.getCurLongClickMsg()
        if (null != message) {
            // The quoted text is read from the message, and the length check below reads
            // replyContent. More than 200 characters are cut to the first 200, so 250 characters
            // keep 200.
            chatData.replyContent = MessageUtil.getMessageText(message)

            chatData.replyContent = if (replyContent.length > 200) replyContent.substring(0, 200) else replyContent
            chatData.replySender = message.extra.senderName

            liveChat.inputMode.post(0)

            val live = liveMenu.replyText
            // The text shown is replyName, a full-width colon and the message's full text, read
            // again and not the cut copy stored in chatData.
            live.call(ChatTextUtil.handleAcceptTextMessage(replyName + "：" + MessageUtil.getMessageText(message)))
            liveMenu.replyTitle.call(replyName)
        }
    }

    private fun onPopMenuReply() {
        val message = adapter.getCurLongClickMsg()

        if (null != message) {
            // Only when chatListAccount is "1" or "2" does someone else's message go to
            // replyToSender; in all other cases replyMessage is called.
            if (chatListAccount == "1" || chatListAccount == "2") {
                if (message.fromMe()) {
                    liveMenu.replyMessage.call(message)
                } else {
                    liveMenu.replyToSender.call(message)
                }
            } else {
                liveMenu.replyMessage.call(message)
            }

        }

    }

    /**
     * Turns on selection in the adapter and the chat, raises event 18 with true and resets the
     * selected count to 0.
     */
    private fun onPopMenuSelect() {
        adapter.showSelect(true)
        liveChat.selectMode.call(true)
        notifyEvent(18, true)
        liveChat.selectedCount.post(0)
    }


    /**
     * Only asks for confirmation through confirmRevoke, passing the message even when it is null;
     * nothing is revoked in this method.
     */
    private fun onPopMenuRevoke() {
        val message = adapter.getCurLongClickMsg()

        liveMenu.confirmRevoke.call(message)
    }

    /**
     * Amount, coin, times, addresses, fee and receipt amount come from the message. name and
     * account come from this chat, and type is always 3. transferStatus must parse as an int or
     * Integer.parseInt throws. An empty remark is replaced by the chat_transfer_to_you string.
     */
    private fun handTransactionDetailsData(message: TransferMessage): TransactionDetails {

        val transactionDetails = TransactionDetails()
        transactionDetails.amount = message.amount
        transactionDetails.coinName = message.coinName
        transactionDetails.createTime = message.createTime.toString()
        transactionDetails.icoUrl = message.icoUrl
        transactionDetails.status = Integer.parseInt(message.transferStatus)
        transactionDetails.updateTime = message.updateTime
        transactionDetails.toAddr = message.toAddr
        transactionDetails.fromAddr = message.fromAddr
        transactionDetails.type = 3
        transactionDetails.name = groupMemberIdentity
        transactionDetails.account = imOppositeAccount
        transactionDetails.fee = message.fee
        transactionDetails.receiptAmount = message.receiptAmount
        transactionDetails.remarks = if (Strings.isNotEmpty(message.remarks)) message.remarks else Res.getString(R.string.chat_transfer_to_you)

        return transactionDetails
    }

    /**
     * Sends "1" for a group chat and "0" for a private one. The identity sent is the message's
     * title in a group and its senderId in a private chat. The returned ActionLive already carries
     * the success and error handlers below.
     */
    override fun doPopMenuRevoke(message: ChatMessage): ActionLive<Code> {
        val chatType = if (isGroupChat) "1" else "0"

        val indentity = if (this.isGroupChat) {
            message.title
        } else {
            message.senderId
        }

        return chatRepo.revokeMessage(message.mid, message.uuId, message.timestamp.toString(), indentity, oppositeName, chatType)
                .onSuccess {
                    val receiverId = this.imOppositeAccount

                    // 显示成本地消息
                    val mineReveokeMessage = ChatMessageFactory.createTipMessage(
                            Res.getString(R.string.chat_revoke_message_mine),
                            receiverId,
                            message.receiverName,
                            this.isGroupChat,
                            message.isEncryptChat,
                            message.encryptKey,
                            "10",
                            imOppositeAccount,
                            message.timestamp,
                            message.mid)
                    // The tip message carries the original's timestamp and mid;
                    // notifyMessageStatus returns a position, and only a non-negative one is
                    // posted as changed.
                    val p = adapter.notifyMessageStatus(mineReveokeMessage)
                    if (p >= 0) {
                        liveChat.itemChanged.post(p)
                    }

                    ChatListUtil.makeChatListLatest(imOppositeAccount, isGroupChat, message.isEncryptChat, message.encryptKey)
                }
                .onError {
                    showError(it)
                }
    }

    override fun receiveRevokeMessage(message: RevokeMessageMessage) {
        // A revoke is applied only when its sender is the open conversation and both its
        // encryption flag and key equal this chat's; any other revoke is ignored here.
        if (message.senderId == imOppositeAccount && message.isEncryptChat == isEncryptChat && message.encryptKey == encryptKey) {
            val p = adapter.notifyMessageStatus(message)
            liveChat.itemChanged.post(p)
        }
    }

    /**
     * On success the row leaves the adapter, deleteItem removes it at the returned index, and the
     * message is passed to saveMessages before the chat list call. Failures go to showError.
     */
    override fun doDeleteMessage(message: ChatMessage): ActionLive<Code> {
        val senderAccount = this.imOppositeAccount

        return chatRepo.deleteMessage(senderAccount, message.mid, mineAccount)
                .onSuccess {
                    val p = adapter.notifyDeleteMessage(message)
                    deleteItem(p)
                    chatRepo.saveMessages(listOf(message))

                    ChatListUtil.makeChatListLatest(imOppositeAccount, isGroupChat, isEncryptChat, encryptKey)
                }
                .onError {
                    showError(it)
                }
    }

    override fun doDeleteSomeoneAllMessage(message: ChatMessage): ActionLive<Code> {
        val senderAccount = message.title
        val userAccount = message.senderId

        // The server is asked to delete all of one member's messages. On success the repository,
        // the adapter (by the message's title) and the chat list are updated in that order.
        return chatRepo.deleteSomeoneAllMsg(senderAccount, userAccount)
                .onSuccess {
                    chatRepo.deleteSomeAllMessage(message.senderId, message.senderId, message.title)
                    adapter.deleteSomeoneMsg(message.title, true)
                    ChatListUtil.makeChatListLatest(this.imOppositeAccount, this.isGroupChat, this.isEncryptChat, encryptKey)
                }
                .onError {
                    showError(it)
                }
    }

    /**
     * After a deletion the select bar is shown again only while selected messages remain in the
     * adapter.
     */
    override fun onMessageDeleted() {
        if (adapter.selectedMessage.isNotEmpty()) {
            liveMenu.showSelectBar.call(true)
        }
    }

    override fun doPopMenuDelete(message: ChatMessage) {
        // Only a non-encrypted group chat deletes locally here; any other chat deletes through the
        // server, as the select bar's delete does.
        if (!this.isEncryptChat) {
            if (this.isGroupChat) {
                // Runs the same steps as doDeleteMessage's success handler, with no server call
                // and no error path.
                val index = adapter.notifyDeleteMessage(message)
                deleteItem(index)
                chatRepo.saveMessages(listOf(message))

                ChatListUtil.makeChatListLatest(imOppositeAccount, isGroupChat, isEncryptChat, encryptKey)
            } else doDeleteMessage(message)
        } else doDeleteMessage(message)
    }

    /**
     * For a deletion received from elsewhere, the row's index is taken before the tip message is
     * added. The tip is saved only when addDeleteTipMessage returns one.
     */
    override fun receiveDeleteMessage(message: ChatMessage) {
        val index = adapter.notifyDeleteMessage(message)
        val newMsg = adapter.addDeleteTipMessage(message)
        deleteItem(index)
        newMsg?.let {
            chatRepo.saveMessages(listOf(it))
        }

        ChatListUtil.makeChatListLatest(imOppositeAccount, isGroupChat, isEncryptChat, encryptKey)
    }

    /**
     * Statuses 3, 9 and 10 get the list that adds revoke; any other status, or a null message,
     * gets the list without it. The three show* helpers below choose the same way.
     */
    private fun showMineTextMenu(message: ChatMessage?): MutableList<QPopuWindow.PopItem> {
        if (message != null) {
            message.timestamp
            Time.getServiceTime()
            return if (message.status != 3 && message.status != 9 && message.status != 10) {
                mineTextModeMenu
            } else mineTextRevokeModeMenu
        }
        return mineTextModeMenu
    }

    private fun showVoiceMenu(message: ChatMessage?): MutableList<QPopuWindow.PopItem> {
        if (message != null) {
            message.timestamp
            Time.getServiceTime()
            return if (message.status != 3 && message.status != 9 && message.status != 10) {
                voiceModeMenu
            } else voiceRevokeModeMenu
        }
        return voiceModeMenu
    }

    private fun showImageMenu(message: ChatMessage?): MutableList<QPopuWindow.PopItem> {
        if (message != null) {
            message.timestamp
            Time.getServiceTime()
            return if (message.status != 3 && message.status != 9 && message.status != 10) {
                imageModeMenu
            } else imageRevokeModeMenu
        }
        return imageModeMenu
    }

    private fun showEncryptTextMenu(message: ChatMessage?): MutableList<QPopuWindow.PopItem> {
        if (message != null) {
            message.timestamp
            Time.getServiceTime()
            return if (message.status != 3 && message.status != 9 && message.status != 10) {
                mineEncryptTextModeMenu
            } else encryptRevokeTextModeMenu
        }
        return mineEncryptTextModeMenu
    }


    /**
     * Both subscriptions are null outside group chats, so the safe calls make this a no-op there.
     */
    override fun onCleared() {
        identityObservable?.dispose()
        privateChatDisposable?.dispose()
    }

    /**
     * Each menu is built once per plugin and reused for every popup; onMessageLongClick trims only
     * copies of it. This one lists the same five items as mineTextModeMenu.
     */
    private val textModeMenu: MutableList<QPopuWindow.PopItem> by lazy {
        mutableListOf(
                QPopuWindow.PopItem(POP_MENU_COPY, R.string.chat_copy),
                QPopuWindow.PopItem(POP_MENU_FORWARD, R.string.chat_forward),
                QPopuWindow.PopItem(POP_MENU_REPLY, R.string.chat_reply),
                QPopuWindow.PopItem(POP_MENU_DELETE, R.string.chat_delete),
                QPopuWindow.PopItem(POP_MENU_SELECT, R.string.chat_select))
    }

    private val mineTextModeMenu: MutableList<QPopuWindow.PopItem> by lazy {
        mutableListOf(
                QPopuWindow.PopItem(POP_MENU_COPY, R.string.chat_copy),
                QPopuWindow.PopItem(POP_MENU_FORWARD, R.string.chat_forward),
                QPopuWindow.PopItem(POP_MENU_REPLY, R.string.chat_reply),
                QPopuWindow.PopItem(POP_MENU_DELETE, R.string.chat_delete),
                QPopuWindow.PopItem(POP_MENU_SELECT, R.string.chat_select))
    }

    private val mineTextRevokeModeMenu: MutableList<QPopuWindow.PopItem> by lazy {
        mutableListOf(
                QPopuWindow.PopItem(POP_MENU_COPY, R.string.chat_copy),
                QPopuWindow.PopItem(POP_MENU_FORWARD, R.string.chat_forward),
                QPopuWindow.PopItem(POP_MENU_REPLY, R.string.chat_reply),
                QPopuWindow.PopItem(POP_MENU_DELETE, R.string.chat_delete),
                QPopuWindow.PopItem(POP_MENU_SELECT, R.string.chat_select),
                QPopuWindow.PopItem(POP_MENU_REVOKE, R.string.chat_revoke))
    }

    /**
     * The encrypted-text menus leave out forward; only the revoke variant adds a fifth item.
     */
    private val encryptTextModeMenu: MutableList<QPopuWindow.PopItem> by lazy {
        mutableListOf(
                QPopuWindow.PopItem(POP_MENU_COPY, R.string.chat_copy),
                QPopuWindow.PopItem(POP_MENU_REPLY, R.string.chat_reply),
                QPopuWindow.PopItem(POP_MENU_DELETE, R.string.chat_delete),
                QPopuWindow.PopItem(POP_MENU_SELECT, R.string.chat_select))
    }

    private val mineEncryptTextModeMenu: MutableList<QPopuWindow.PopItem> by lazy {
        mutableListOf(
                QPopuWindow.PopItem(POP_MENU_COPY, R.string.chat_copy),
                QPopuWindow.PopItem(POP_MENU_REPLY, R.string.chat_reply),
                QPopuWindow.PopItem(POP_MENU_DELETE, R.string.chat_delete),
                QPopuWindow.PopItem(POP_MENU_SELECT, R.string.chat_select))
    }

    private val encryptRevokeTextModeMenu: MutableList<QPopuWindow.PopItem> by lazy {
        mutableListOf(
                QPopuWindow.PopItem(POP_MENU_COPY, R.string.chat_copy),
                QPopuWindow.PopItem(POP_MENU_REPLY, R.string.chat_reply),
                QPopuWindow.PopItem(POP_MENU_DELETE, R.string.chat_delete),
                QPopuWindow.PopItem(POP_MENU_SELECT, R.string.chat_select),
                QPopuWindow.PopItem(POP_MENU_REVOKE, R.string.chat_revoke))
    }

    private val imageModeMenu: MutableList<QPopuWindow.PopItem> by lazy {
        mutableListOf(
                QPopuWindow.PopItem(POP_MENU_FORWARD, R.string.chat_forward),
                QPopuWindow.PopItem(POP_MENU_DELETE, R.string.chat_delete),
                QPopuWindow.PopItem(POP_MENU_SELECT, R.string.chat_select))
    }

    private val imageRevokeModeMenu: MutableList<QPopuWindow.PopItem> by lazy {
        mutableListOf(
                QPopuWindow.PopItem(POP_MENU_FORWARD, R.string.chat_forward),
                QPopuWindow.PopItem(POP_MENU_DELETE, R.string.chat_delete),
                QPopuWindow.PopItem(POP_MENU_SELECT, R.string.chat_select),
                QPopuWindow.PopItem(POP_MENU_REVOKE, R.string.chat_revoke))
    }

    /**
     * Red packets offer only delete and select for every sender and status, since they skip the
     * show* helpers.
     */
    private val redPacketModeMenu: MutableList<QPopuWindow.PopItem> by lazy {
        mutableListOf(
                QPopuWindow.PopItem(POP_MENU_DELETE, R.string.chat_delete),
                QPopuWindow.PopItem(POP_MENU_SELECT, R.string.chat_select))
    }

    private val voiceModeMenu: MutableList<QPopuWindow.PopItem> by lazy {
        mutableListOf(
                QPopuWindow.PopItem(POP_MENU_DELETE, R.string.chat_delete),
                QPopuWindow.PopItem(POP_MENU_SELECT, R.string.chat_select))
    }

    private val voiceRevokeModeMenu: MutableList<QPopuWindow.PopItem> by lazy {
        mutableListOf(
                QPopuWindow.PopItem(POP_MENU_DELETE, R.string.chat_delete),
                QPopuWindow.PopItem(POP_MENU_SELECT, R.string.chat_select),
                QPopuWindow.PopItem(POP_MENU_REVOKE, R.string.chat_revoke))
    }

    /**
     * Both ID-card menus hold the same three items, so the sender check in onMessageLongClick does
     * not change what is shown.
     */
    private val mineIdCardModeMenu: MutableList<QPopuWindow.PopItem> by lazy {
        mutableListOf(
                QPopuWindow.PopItem(POP_MENU_FORWARD, R.string.chat_forward),
                QPopuWindow.PopItem(POP_MENU_DELETE, R.string.chat_delete),
                QPopuWindow.PopItem(POP_MENU_SELECT, R.string.chat_select))
    }

    private val idCardModeMenu: MutableList<QPopuWindow.PopItem> by lazy {
        mutableListOf(
                QPopuWindow.PopItem(POP_MENU_FORWARD, R.string.chat_forward),
                QPopuWindow.PopItem(POP_MENU_DELETE, R.string.chat_delete),
                QPopuWindow.PopItem(POP_MENU_SELECT, R.string.chat_select))
    }

    /**
     * Built on first use and shared by liveMenu() and every post or call in this class.
     */
    private val liveMenu: LiveMenu by lazy {
        LiveMenu()
    }
}
