/*
 * Drives one chat screen. initConfig sets up the conversation and, once per view model, builds the
 * shared ChatData and the plugins. loadLastPage pages stored messages in on a worker thread. The
 * send paths fill, show, store and hand each message to MessageSendService. Incoming messages pass
 * receiveMessage's session filter, get time labels and go to the adapter, and both sends and
 * arrivals are announced to the plugins through the proxy. List changes are posted to the UI
 * thread through ThreadUtils, and the static currentChat records which conversation is open.
 */
package lxtx.im.design.viewModel

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.view.View
import app.im.db.Db
import app.im.util.AvatarUtil
import app.im.util.ChatListUtil
import app.im.util.MessageUtil
import app.im.util.UUIDEx
import app.live.ActionLive
import app.live.Live
import app.live.execute
import java.io.File
import lib.chat.model.ChoicePhoto
import lib.chat.model.Time
import lib.chat.ui.viewModel.BaseViewModel
import lxtx.im.app.R
import lxtx.im.design.ui.activity.chat.SelectContactsActivity
import lxtx.im.design.repo.ChatRepo
import lxtx.im.design.ui.adapter.ChatAdapter
import lxtx.im.design.ui.frag.PhotosFrag
import lxtx.im.design.viewModel.chat.basePlugin.BaseChatPluginImpl
import lxtx.im.design.viewModel.chat.basePlugin.ChatPluginEvent
import lxtx.im.design.viewModel.chat.basePlugin.ChatPluginProxy
import lxtx.im.design.viewModel.chat.chatPlugin.cache.ChatData
import lxtx.im.design.viewModel.chat.chatPlugin.cache.ChatLive
import lxtx.im.design.viewModel.chat.chatPlugin.encrypt.ChatEncryptPluginImpl
import lxtx.im.design.viewModel.chat.chatPlugin.encrypt.EncryptPlugin
import lxtx.im.design.viewModel.chat.chatPlugin.game.ChatGamePluginImpl
import lxtx.im.design.viewModel.chat.chatPlugin.game.GamePlugin
import lxtx.im.design.viewModel.chat.chatPlugin.groupTalk.GroupTalkPlugin
import lxtx.im.design.viewModel.chat.chatPlugin.groupTalk.GroupTalkPluginImpl
import lxtx.im.design.viewModel.chat.chatPlugin.messageMenu.ChatMessageMenuPluginImpl
import lxtx.im.design.viewModel.chat.chatPlugin.messageMenu.MessageMenuPlugin
import lxtx.im.design.viewModel.chat.chatPlugin.receipt.ChatReceiptPluginImpl
import lxtx.im.design.viewModel.chat.chatPlugin.receipt.ReceiptPlugin
import lxtx.im.design.viewModel.chat.chatPlugin.filedownload.FilePlugin
import lxtx.im.design.viewModel.chat.filedownload.FilePluginImpl
import lxtx.im.design.viewModel.chat.redPacket.ChatRedPacketPluginImpl
import lxtx.im.design.viewModel.chat.redPacket.RedPacketPlugin
import lxtx.im.model.ChatExtraMenuItem
import lxtx.im.model.ChatMessage
import lxtx.im.model.ForwardMessage
import lxtx.im.model.Contacts
import lxtx.im.model.Game
import lxtx.im.model.IdCardMessage
import lxtx.im.model.User
import lxtx.im.model.emotion.EmotionDetailBean
import lxtx.im.model.message.EmotionMessage
import lxtx.im.model.message.ImageMessage
import lxtx.im.model.message.TextMessage
import lxtx.im.model.message.VideoMessage
import lxtx.im.model.message.VoiceMessage
import lxtx.im.service.MessageSendServiceCreator
import vector.AppGlobals
import vector.model.LiveToast
import vector.util.Res
import vector.util.ThreadUtils
import vector.view.swipe.SwipeState

/**
 * The chat screen with one friend or one group: pages the stored messages into the list, sends
 * what the user writes through MessageSendService, and shows what arrives. The message features
 * (menu, receipts, encryption, files, red packets, games, group talk) are plugins that share
 * [chatData] and [chatLive] through a [ChatPluginProxy].
 */
open class ChatViewModel : BaseViewModel() {

    /** Paging cursor over the stored messages: older pages end before [lastTime]. */
    class PageInfo {
        /**
         * Long.MAX_VALUE as text stands for no upper bound, so a query with it takes the newest
         * page.
         */
        var lastTime: String = Long.MAX_VALUE.toString()
        /**
         * Rows read per query.
         */
        var pageSize = 20
    }

    /** Adds time labels between neighbouring messages and tells when a page load has finished. */
    inner class TimeHelper {
        fun addMessage(resultList: MutableList<ChatMessage>, lastMessage: ChatMessage?, nextMessage: ChatMessage,
                       exist: Boolean = false) {
            // Time labels are made by the proxy, so initConfig must have run before any message is
            // shown.
            proxy.insertTimeSpan(resultList, lastMessage, nextMessage, exist)
        }

        /** Ends the pull-down state after a page load; delay is in tenths of a second. */
        fun finishLoad(delay: Int) {
            // Posted on the main looper, so the worker thread may call it. For example, a delay of
            // 5 ends the pull after 500 ms.
            handler.postDelayed({ liveSwipeFinished.setValue(true) }, delay * 100L)
        }
    }

    /** List state that the screen shows beside the messages. */
    class ChatState {
        /** How far the list moved when a page was put above the shown messages. */
        val liveMessageOffset = Live<Int>()
        val liveUnreadCount = Live<Int>()
    }

    /** The open conversation; closing it leaves no chat marked as current. */
    inner class Session {
        fun open() {
            // The mark is static, so a chat screen opened later replaces the mark of an earlier
            // one.
            currentChat = sessionId
        }

        fun close() {
            // Only the mark this chat set is cleared, so closing an older screen after a newer one
            // opened leaves the newer chat current.
            if (currentChat == sessionId) currentChat = ""
        }
    }

    companion object {
        /** The session id of the chat on screen, so incoming messages of it count as read. */
        @JvmStatic
        var currentChat = ""
    }

    val adapter = ChatAdapter()
    /**
     * A main-looper handler lets finishLoad post from the loading thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    val pageInfo = PageInfo()
    val timeHelper = TimeHelper()
    val chatState = ChatState()
    val session = Session()

    val liveToastMessage = LiveToast()
    val chatLive = ChatLive()
    /**
     * Set only by initConfig. Its being set is also how initConfig tells that this view model is
     * already configured.
     */
    lateinit var chatData: ChatData
        private set
    /**
     * Created in initPlugins. onCleared checks it, so a view model that was never configured can
     * still be cleared.
     */
    private lateinit var proxy: ChatPluginProxy

    var oppositeAccount = ""
        protected set
    var chatType = 0
        protected set
    /** Key of the stored messages of this chat: the account, or the encrypt key of an encrypted chat. */
    var sessionId = ""
        private set
    var isGroupChat = false
        protected set
    var isEncryptChat = false
        protected set
    var oppositeAvatar = ""
    var yxGroupId = ""
        protected set
    /**
     * The screen writes the current input here, and saveDraft reads it.
     */
    var draft = ""
    var groupMember = ""
        protected set

    /**
     * Read on every access, so it always reflects the user signed in at that moment.
     */
    val mineAccount: String get() = User.get().account

    val liveTitle = Live<String>()
    val liveExtraMenu = Live<List<ChatExtraMenuItem>>()
    val liveLoadingHistory = Live<Boolean>()
    val liveHistoryLoaded = Live<Boolean>()
    val liveBottomLoading = Live<Boolean>()
    val liveScrollToPosition = Live<Int>()
    val liveScrollToBottom = Live<Boolean>()
    val liveSwipeFinished = Live<Boolean>()
    val liveInputClear = Live<Boolean>()
    val liveNewMessageCount = Live<Int>()
    val liveInfoIcon = Live<Int>()
    val liveJumpInfo = Live<String>()
    val liveForward = Live<ArrayList<ForwardMessage>>()

    /** Messages are stored when sent; a screen that stores them itself turns this off. */
    open val autoInsertDb: Boolean
        get() = true

    /**
     * Each plugin is made only when first read. initPlugins reads only the ones this chat needs,
     * so, for example, a plain chat never makes encryptPlugin unless something else reads it.
     */
    val menuPlugin: MessageMenuPlugin by lazy { ChatMessageMenuPluginImpl() }
    val receiptPlugin: ReceiptPlugin by lazy { ChatReceiptPluginImpl() }
    val encryptPlugin: EncryptPlugin by lazy { ChatEncryptPluginImpl() }
    val filePlugin: FilePlugin by lazy { FilePluginImpl() }
    val redPacketPlugin: RedPacketPlugin by lazy { ChatRedPacketPluginImpl() }
    val groupTalkPlugin: GroupTalkPlugin by lazy { GroupTalkPluginImpl() }
    val gamePlugin: GamePlugin by lazy { ChatGamePluginImpl() }

    open fun initConfig(oppositeName: String, oppositeAccount: String, isGroupChat: Boolean, groupMember: String,
                        isEncryptChat: Boolean, oppositePublicKey: String, encryptKey: String,
                        encryptChatCancelled: Boolean, burnTime: Long, yxGroupId: String, knownGameStatus: Boolean,
                        draft: String, uniqueChatId: String, newMessageCount: Int, chatType: Int) {
        this.oppositeAccount = oppositeAccount
        this.isGroupChat = isGroupChat
        this.isEncryptChat = isEncryptChat
        this.groupMember = groupMember
        this.yxGroupId = yxGroupId
        this.draft = draft
        this.chatType = chatType
        // A non-empty uniqueChatId wins over the account. For example, uniqueChatId "" with
        // account "a1" gives sessionId "a1".
        sessionId = if (uniqueChatId.isNotEmpty()) uniqueChatId else oppositeAccount

        // Everything up to here runs on every call, so a re-created screen still updates the
        // fields and the title, while the early return below keeps the earlier ChatData and
        // plugins.
        liveTitle.setValue(oppositeName)
        // A screen made again (e.g. after rotation) keeps the conversation and plugins it had.
        if (::chatData.isInitialized) return

        val user = User.get()
        // Rows are first drawn with an empty avatar so they can render at once, then set again
        // when the user's avatar loads.
        adapter.initConfig(user.account, "", isGroupChat)
        AvatarUtil.loadAvatar(user.account) { adapter.initConfig(user.account, it, isGroupChat) }
        chatData = ChatData(adapter, user.account, oppositeAccount, oppositeName, isGroupChat, chatType).also {
            it.mineName = user.name
            it.yxOppositeAccount = yxGroupId
            it.chatListAccount = groupMember
            it.groupMemberIdentity = groupMember
            it.isEncryptChat = isEncryptChat
            it.setEncryptKey(encryptKey)
            it.setPublicKey(oppositePublicKey)
            it.setEncryptCancelled(encryptChatCancelled)
            it.setBurnTime(burnTime)
            it.knownGameStatus = knownGameStatus
            it.unReadMessageCount = newMessageCount
        }
        // Order matters: chatData must exist before initPlugins builds the proxy from it, and the
        // menu and icon read the flags set above.
        initPlugins()
        initBottomMenu()
        setNarBarInfoIcon()
        session.open()
        // The caller's unread count seeds both ChatData and the list state.
        chatState.liveUnreadCount.setValue(newMessageCount)
    }

    /** Creating the plugins registers them; the proxy then takes them all over. */
    protected open fun initPlugins() {
        // The proxy is built before any plugin is made, and proxy.initPlugin runs only after all
        // of them exist.
        proxy = ChatPluginProxy(chatData, chatLive, liveToastMessage)
        // Event 101 carries messages made ready to forward (the message menu's Forward): they go
        // the select bar's way, to ForwardActivity.
        object : BaseChatPluginImpl() {
            // Every other event is ignored. extra[0] is taken as a list of ForwardMessage and
            // copied into a new ArrayList.
            override fun onEvent(pluginEvent: Int, vararg extra: Any) {
                @Suppress("UNCHECKED_CAST")
                if (pluginEvent == 101) liveForward.setValue(ArrayList(extra[0] as List<ForwardMessage>))
            }
        }
        // These bare reads force the lazy plugins into being. A plain chat gets no encrypt plugin,
        // and a friend chat gets no group talk or game plugin.
        menuPlugin
        receiptPlugin
        filePlugin
        redPacketPlugin
        if (isEncryptChat) encryptPlugin
        if (isGroupChat) {
            groupTalkPlugin
            gamePlugin
        }
        proxy.initPlugin()
    }

    /** The items of the "+" panel under the input. */
    open fun initBottomMenu() {
        // Photo and camera are always offered; an encrypted chat gets only these two items.
        val list = ArrayList<ChatExtraMenuItem>()
        list.add(ChatExtraMenuItem(1, Res.getString(R.string.chat_extra_photo), R.drawable.selector_chat_extra_photo))
        list.add(ChatExtraMenuItem(2, Res.getString(R.string.chat_extra_camera), R.drawable.selector_chat_extra_camera))
        if (!isEncryptChat) {
            list.add(ChatExtraMenuItem(3, Res.getString(R.string.chat_extra_red_packet), R.drawable.selector_chat_extra_red_packet))
            list.add(ChatExtraMenuItem(4, Res.getString(R.string.chat_extra_id_card), R.drawable.selector_chat_extra_id_card))
            list.add(ChatExtraMenuItem(5, Res.getString(R.string.chat_extra_location), R.drawable.selector_chat_extra_location))
            // Calls: a voice talk in a group (its members picked first), voice or video with a friend
            list.add(ChatExtraMenuItem(7, Res.getString(R.string.chat_extra_voice_call), R.drawable.selector_chat_extra_voice_call))
            // Video calls are only for a friend chat. For example, a plain group chat gets items
            // 1, 2, 3, 4, 5 and 7.
            if (!isGroupChat) list.add(ChatExtraMenuItem(8, Res.getString(R.string.chat_extra_video_call), R.drawable.selector_chat_extra_video_call))
        }
        liveExtraMenu.setValue(list)
    }

    /** The icon at the right of the title: the group or the friend info. */
    open fun setNarBarInfoIcon() {
        liveInfoIcon.setValue(if (isGroupChat) R.drawable.icon_group_info else R.drawable.icon_friend_info)
    }

    /** Opens the friend's or the group's info screen. */
    open fun jumpInfo() {
        liveJumpInfo.setValue(oppositeAccount)
    }

    /** A row's click goes to the message menu plugin, which reads it as event 8. */
    open fun onAdapterViewClick(position: Int, v: View) {
        proxy.notifyEvent(8, position, v)
    }

    /**
     * Long presses skip the proxy and go straight to the menu plugin. The cast relies on
     * menuPlugin being its lazy default implementation.
     */
    open fun onAdapterViewLongClick(position: Int, v: View) {
        (menuPlugin as ChatMessageMenuPluginImpl).onAdapterViewLongClick(position, v)
    }

    fun handleSwipe(state: SwipeState) {
        // The pull state is passed through unchanged; an END pull returns at once in loadLastPage.
        loadLastPage(state, false, false)
    }

    fun loadMore() {
        // Loads the next older page as if the user had pulled from the start.
        loadLastPage(SwipeState.START, false, false)
    }

    /**
     * Loads the page of stored messages before the oldest one shown: the first page on open,
     * else a page put above the list by a pull-down.
     */
    open fun loadLastPage(state: SwipeState, isInit: Boolean, needQueryUnreadMessage: Boolean) {
        // Only history pulls load anything; a pull at the END side does nothing.
        if (state == SwipeState.END) return
        // The oldest shown row sets the cursor, so the next page starts just above the current top
        // row even after sends or deletes.
        adapter.messageList()?.firstOrNull()?.let { pageInfo.lastTime = it.timestamp.toString() }
        Thread {
            // The first page ignores the cursor, and a cursor that cannot be parsed also falls
            // back to the newest messages.
            val before = if (isInit) Long.MAX_VALUE else pageInfo.lastTime.toLongOrNull() ?: Long.MAX_VALUE
            // Stored rows come back as plain messages; each is turned into its own kind for the list.
            val page = MessageUtil.transformSpecificMessage(Db.sync { pageMessages(sessionId, before, pageInfo.pageSize) })
            // An empty page ends the pull at once and reports that there is no more history.
            if (page.isEmpty()) {
                timeHelper.finishLoad(0)
                liveHistoryLoaded.postValue(false)
                return@Thread
            }
            // The page is newest first: it is turned into list order with time labels.
            val items = ArrayList<ChatMessage>()
            var previous: ChatMessage? = null
            // Walking from the last index down to 0 turns the newest-first page into list order.
            // For example, a page [t3, t2, t1] becomes t1, t2, t3 with labels between them.
            for (i in page.size - 1 downTo 0) {
                timeHelper.addMessage(items, previous, page[i])
                previous = page[i]
            }
            // The oldest message of this page becomes the cursor for the next query.
            pageInfo.lastTime = page.last().timestamp.toString()
            ThreadUtils.runOnUi {
                if (isInit) {
                    addMessages(items)
                    liveScrollToBottom.setValue(true)
                } else {
                    // Older rows go in at index 0. Scrolling to items.size keeps the row that was
                    // on top in view; for example, 20 new rows move the old top row to position
                    // 20.
                    insertMessages(0, items)
                    liveScrollToPosition.setValue(items.size)
                    chatState.liveMessageOffset.setValue(items.size)
                    liveHistoryLoaded.setValue(true)
                }
            }
            // The pull ends after 0 ms on the first load and after 500 ms on a later page.
            timeHelper.finishLoad(if (isInit) 0 else 5)
            // Runs at most one extra load, because loadMore passes false and so does not check
            // again. items includes time labels, which count toward the comparison; for example,
            // 15 items with 30 unread fetch one more page.
            if (needQueryUnreadMessage && items.size < chatData.unReadMessageCount) loadMore()
        }.start()
    }

    fun messageAt(position: Int): ChatMessage? = adapter.getItem(position)

    fun insertMessages(position: Int, messages: List<ChatMessage>) {
        // Always posted to the UI thread, so callers on any thread may use it.
        ThreadUtils.runOnUi { adapter.addAll(position, messages) }
    }

    /** Appends messages at the end of the list and keeps the list at the bottom. */
    fun addMessages(messages: List<ChatMessage>) {
        // An empty list neither changes the list nor scrolls it.
        if (messages.isEmpty()) return
        ThreadUtils.runOnUi {
            adapter.addAll(messages)
            liveScrollToBottom.setValue(true)
        }
    }

    /** Shows received messages below the last one, with time labels. */
    fun showMessages(messages: List<ChatMessage>) {
        val items = ArrayList<ChatMessage>()
        // Starting from the last row already shown lets the time labels continue across calls.
        var previous = adapter.messageList()?.lastOrNull()
        messages.forEach {
            timeHelper.addMessage(items, previous, it)
            previous = it
        }
        addMessages(items)
        // The plugins receive the list with the time labels included.
        proxy.notifyEvent(ChatPluginEvent.SHOW_RECEIVE_MESSAGE, items)
    }

    /** Messages of this chat that arrived while it is open. */
    open fun receiveMessage(chatMessageList: List<ChatMessage>) {
        val mine = chatMessageList.filter {
            // A message with a session id must match this chat's id exactly. One without an id
            // falls back to having the other party as its sender or receiver.
            if (it.sessionId.isNotEmpty()) it.sessionId == sessionId
            else it.senderId == oppositeAccount || it.receiverId == oppositeAccount
        }
        if (mine.isEmpty()) return
        showMessages(mine)
        // Counting happens only after the messages are shown.
        notifyCount(isGroupChat, mine.size)
    }

    /** Counts the messages that came in: a group keeps its own count, a friend's are read now. */
    fun notifyCount(isGroup: Boolean, count: Int) {
        if (count <= 0) return
        // For example, 5 unread with a count of 3 leaves 2, and a count of 7 leaves 0; the value
        // never goes below 0.
        val unread = (chatState.liveUnreadCount.value ?: 0) - count
        chatState.liveUnreadCount.setValue(if (unread > 0) unread else 0)
        // Only friend chats report a new-message count.
        if (!isGroup) liveNewMessageCount.setValue(count)
    }

    fun sendText(text: String) {
        // Blank text, such as spaces only, is dropped without clearing the input.
        if (text.isBlank()) return
        val message = TextMessage()
        fill(message, 0)
        message.key = text
        // When a reply is pending, the replied sender's name goes into extra.remarkName. The reply
        // is cleared either way.
        if (chatData.replyContent.isNotEmpty()) message.extra.remarkName = chatData.replySender
        chatData.clearReply()
        // The input is cleared before the send starts.
        liveInputClear.setValue(true)
        sendMessage(message)
    }

    open fun addEmotionMessage(emotion: EmotionDetailBean) {
        val message = EmotionMessage()
        // Stickers use format 32 and carry the sticker's pack, id, name, url and size.
        fill(message, 32)
        message.packId = emotion.packId
        message.stickerId = emotion.stickerId
        message.name = emotion.name
        message.url = emotion.url
        message.width = emotion.width
        message.height = emotion.height
        sendMessage(message)
    }

    /** Puts the message in the list, stores it and hands it to MessageSendService. */
    open fun sendMessage(message: ChatMessage) {
        // A message starts at status 0 when sent; a failed upload shows it with status 2 instead.
        message.setStatus(0)
        // A session id already set by the caller is kept.
        if (message.sessionId.isEmpty()) message.sessionId = sessionId
        showMessages(listOf(message))
        // When autoInsertDb is false, storing the message and moving the chat to the top of the
        // list are skipped, but the plugins and the send service still run.
        if (autoInsertDb) {
            Db.async(ChatMessageInsert(message.asDbMode()))
            ChatListUtil.makeChatListLatest(oppositeAccount, isGroupChat, isEncryptChat, chatData.encryptKey,
                    true, sessionId, chatType)
        }
        proxy.notifyEvent(ChatPluginEvent.SEND_MESSAGE, message)
        // The public key is passed only in an encrypted chat; otherwise it is null.
        MessageSendServiceCreator.create(0)
                .message(message)
                .oppositePublicKey(if (isEncryptChat) chatData.oppositePublicKey else null)
                .chatType(chatType)
                .get(AppGlobals.getAppContext())
    }

    /** Sends a friend's card (format 24), picked in SelectContactsActivity. */
    fun sendIdCard(contact: Contacts) {
        val message = IdCardMessage()
        fill(message, 24)
        message.sharePeopleId = contact.friendAccount
        // A non-empty remark name is preferred over the name, and a missing avatar becomes an
        // empty string.
        message.sharePeopleName = if (contact.remarkName.isEmpty()) contact.name else contact.remarkName
        message.sharePeopleIconUrl = contact.userAvatarUrl ?: ""
        sendMessage(message)
    }

    /** Sends a place picked on "/publish/location" (format 81). */
    fun sendLocation(location: exchange.export.model.Location) {
        val message = lxtx.im.model.message.LocationMessage()
        fill(message, 81)
        message.latitude = location.latitude
        message.longitude = location.longitude
        message.addressName = location.address
        message.locationUrl = location.locationUrl
        sendMessage(message)
    }

    /**
     * Sends the pictures and videos picked in the album (request 1) or taken with the camera (2):
     * each file is uploaded first, then its message goes out with the stored path.
     */
    private fun sendMedia(photos: List<ChoicePhoto>) {
        photos.forEach { photo ->
            val file = File(photo.url)
            // Type "video" makes a video message (format 8); any other type is sent as an image
            // (format 1).
            val message = if (photo.type == "video") VideoMessage().also {
                fill(it, 8)
                it.duration = photo.videoDuration.toString()
                it.size = file.length().toString()
                it.fileName = file.name
            } else ImageMessage().also {
                fill(it, 1)
                // A bounds-only decode reads the width and height without loading the pixels, and
                // the original size doubles as the thumbnail size. A file that cannot be decoded
                // leaves -1 here.
                val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                BitmapFactory.decodeFile(photo.url, bounds)
                it.ow = bounds.outWidth.toString()
                it.oh = bounds.outHeight.toString()
                it.tw = it.ow
                it.th = it.oh
                it.imageSize = file.length()
                it.fileName = file.name
            }
            // The local path is set before the upload, so a failed message can still show its
            // file.
            message.localFilePath = photo.url
            // a file that can't be uploaded shows as a failed message (status 2)
            ChatRepo().upload(photo.url, file.extension).execute(onError = { message.setStatus(2); showMessages(listOf(message)) }) { uploaded ->
                val path = uploaded.path ?: ""
                // A video keeps the stored path as its url, while an image uses it as both image
                // and thumbnail. A missing path in the reply is sent as an empty string.
                if (message is VideoMessage) message.url = path
                if (message is ImageMessage) {
                    message.image = path
                    message.thumbnail = path
                }
                // The message appears in the list only now. Each file uploads on its own, so the
                // messages can arrive in a different order from the one in which the files were
                // picked.
                sendMessage(message)
            }
        }
    }

    /** Sends a recorded voice (format 2) of [seconds]: uploaded first like a picture, then sent with its stored path. */
    fun sendVoice(path: String, seconds: Long) {
        val message = VoiceMessage().also { fill(it, 2); it.length = seconds.toString(); it.fileName = File(path).name; it.localFilePath = path }
        // The stored path goes into key. On a failed upload the message is shown with status 2 but
        // is not stored or sent.
        ChatRepo().upload(path, File(path).extension).execute(onError = { message.setStatus(2); showMessages(listOf(message)) }) { message.key = it.path ?: ""; sendMessage(message) }
    }

    /** Addressing of a new outgoing message of the given format. */
    protected fun fill(message: ChatMessage, format: Int) {
        val user = User.get()
        // mid and uuId share one fresh id.
        message.mid = UUIDEx.random()
        message.uuId = message.mid
        message.format = format.toString()
        // "1" marks a group message and "0" a friend message.
        message.action = if (isGroupChat) "1" else "0"
        // The timestamp is taken from server time.
        message.timestamp = Time.getServiceTime()
        message.senderName = user.name
        message.extra = lxtx.im.model.MessageExtra().apply { senderName = user.name }
        message.receiverId = oppositeAccount
        message.receiverName = chatData.oppositeName
        message.sessionId = sessionId
        message.encryptChat = isEncryptChat
        message.encryptKey = chatData.encryptKey
        message.burnTime = chatData.burnTime
        // In a group, senderId holds the group account and title the user's own account. In a
        // friend chat the user is the sender, and title holds the encrypt key when the chat is
        // encrypted.
        if (isGroupChat) {
            message.senderId = oppositeAccount
            message.title = user.account
            message.extra.groupName = chatData.oppositeName
        } else {
            message.senderId = user.account
            message.title = if (isEncryptChat) chatData.encryptKey else user.account
        }
    }

    /** Deletes the messages picked in select mode and leaves it. */
    fun deleteSelected() {
        // The selection is copied first, so deleting messages cannot change the collection being
        // walked.
        adapter.selectedMessage.toList().forEach { menuPlugin.doDeleteMessage(it) }
        endSelect()
    }

    /** Forwards the messages picked in select mode to chats the user picks. */
    fun forwardSelected() {
        // The selection is converted before endSelect clears it.
        val messages = adapter.selectedMessage.map { MessageUtil.transformForward(it) }
        endSelect()
        // An empty selection sends no forward event.
        if (messages.isNotEmpty()) liveForward.setValue(ArrayList(messages))
    }

    private fun endSelect() {
        adapter.clearSelectedMessage()
        adapter.showSelect(false)
        chatLive.selectMode.call(false)
    }

    /** A "+" panel item that opens no screen of its own goes to the plugins. */
    open fun onExtraMenu(id: Int) {
        when (id) {
            // Id 3 gets the red packet event; any other id is sent to the plugins as an adapter
            // click carrying the id.
            3 -> proxy.notifyEvent(ChatPluginEvent.ON_RED_PACKET_MSG_CLICK, id)
            else -> proxy.notifyEvent(ChatPluginEvent.ON_ADAPTER_VIEW_CLICK, id)
        }
    }

    /** Keeps the unsent input in the conversation list. */
    fun saveDraft() {
        // The draft is copied before the async write, so a later edit is not the text that gets
        // saved.
        val text = draft
        Db.async {
            // When the chat has no row in the chat list, nothing is saved.
            getChatList(oppositeAccount, isEncryptChat, chatData.encryptKey, chatType)?.let {
                it.draft = text
                updateChatList(it)
            }
        }
    }

    /** The games of this group, loaded when the game panel opens; null outside a group chat. */
    fun loadGames(): ActionLive<List<Game>>? = if (isGroupChat) gamePlugin.tryStartGame() else null

    /**
     * Returns oppositeAccount, which in a group chat holds the group's account.
     */
    fun groupId(): String = oppositeAccount

    /** Passes a screen result on to the plugins. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 4 returns a contact picked in SelectContactsActivity, which is sent as a card.
        if (requestCode == 4 && resultCode == android.app.Activity.RESULT_OK) {
            data?.getParcelableExtra<Contacts>(SelectContactsActivity.EXTRA_CONTACT)?.let { sendIdCard(it) }
        }
        // Requests 1 and 2 return the picked or captured media; each item is uploaded and sent by
        // sendMedia.
        if ((requestCode == 1 || requestCode == 2) && resultCode == android.app.Activity.RESULT_OK) {
            @Suppress("UNCHECKED_CAST")
            (data?.getSerializableExtra(PhotosFrag.RESULT) as? ArrayList<ChoicePhoto>)?.let { sendMedia(it) }
        }
        // The plugins still see every result, including the ones handled above.
        proxy.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCleared() {
        super.onCleared()
        // close clears currentChat only while this chat still holds it.
        session.close()
        // The check lets a view model whose initConfig never ran be cleared without touching an
        // unset proxy.
        if (::proxy.isInitialized) proxy.destroyAll()
    }
}
