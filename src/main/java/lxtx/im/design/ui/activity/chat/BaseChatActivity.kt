/*
 * Chat screen base that wires a ChatViewModel to the views. The view model owns the adapter, chat
 * data and plugins (menu, red packet, file, encryption, group talk, game, receipt), and the
 * activity observes their Live values to show bars, dialogs and other screens. setViews sets up
 * the list and input, then calls initChat before initInput and the first page load. doBind
 * attaches the observers, onResume and onPause switch ChatMessageHandler's bus, and onPause also
 * saves the draft.
 */
package lxtx.im.design.ui.activity.chat

import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import chat.im.view.ChatInputView
import chat.im.view.OnScrollPositionListener
import chat.im.view.QPopuWindow
import chat.im.view.ScrollPositionTracker
import lxtx.im.design.ui.dialog.CommonBottomDialog
import inject.annotation.route.Router
import lib.chat.ChatBus
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ui.activity.BaseActivity
import lxtx.im.app.R
import app.im.util.MessageUtil
import app.live.execute
import app.im.db.Db
import lxtx.im.design.ui.activity.games.GameChatNavigator
import lxtx.im.design.ui.dialog.ChoiceGameDialog
import lxtx.im.design.ui.activity.redpacket.SendRedPacketActivityCreator
import lxtx.im.design.ui.activity.groupChat.GroupInfoActivityCreator
import lxtx.im.design.ui.activity.redpacket.RedPacketDetailListActivityCreator
import lxtx.im.design.ui.activity.redpacket.RedPacketDialogActivityCreator
import lxtx.im.design.ui.activity.groupChat.SelectGroupTalkMembersActivityCreator
import lxtx.im.design.ui.activity.talk.TalkActivityCreator
import lxtx.im.design.viewModel.ChatViewModel
import lxtx.im.design.ui.frag.emotion.EmotionFragmentCreator
import lxtx.im.model.emotion.EmotionDetailBean
import lxtx.im.design.viewModel.chat.chatPlugin.messageMenu.ChatMessageMenuPluginImpl
import lxtx.im.message.handler.ChatMessageHandler
import lxtx.im.model.ChatExtraMenuItem
import lxtx.im.model.ChatMessage
import vector.ext.bind.bindView
import vector.ext.ui.gone
import vector.ext.ui.onClick
import vector.ext.ui.visible
import vector.util.StatusBarUtil
import vector.view.scrollableView.RecyclerScrollableView
import vector.view.swipe.SwipeState

/**
 * The chat screen shared by friend and group chats: the message list with pull-down history,
 * the input bar with its voice, emoji/sticker and "+" panels, and the bars that the message
 * plugins show (reply, select, encryption tips, group talk). Subclasses give the opened
 * conversation through [initChat].
 */
abstract class BaseChatActivity : BaseActivity<ChatViewModel>() {

    companion object {
        /**
         * Request code checked in onActivityResult for the picked place.
         */
        const val REQUEST_LOCATION = 1016
    }

    /**
     * Set by the subclass; it decides the group-only wiring (talk bar, game navigator, mute check)
     * and which info screen jumpInfo opens.
     */
    abstract val isGroup: Boolean

    val listView: RecyclerScrollableView by bindView(R.id.scrollable_view)
    private val inputView: ChatInputView by bindView(R.id.chat_input)
    private val input: EditText get() = inputView.etContent
    private val encryptTips: TextView by bindView(R.id.tv_chat_encrypt_tips)
    private val replyBar: View by bindView(R.id.ll_chat_reply)
    private val replyText: TextView by bindView(R.id.tv_chat_reply_text)
    private val replyClose: ImageView by bindView(R.id.iv_chat_reply_close)
    private val selectBar: View by bindView(R.id.ll_chat_select_bar)
    private val selectDelete: TextView by bindView(R.id.tv_chat_select_delete)
    private val selectForward: TextView by bindView(R.id.tv_chat_select_forward)
    private val groupTalkBar: View by bindView(R.id.ll_chat_group_talk)
    private val groupTalkCount: TextView by bindView(R.id.tv_chat_group_talk_count)
    private val newMessage: TextView by bindView(R.id.tv_chat_new_message)

    /** The group's games; a pick goes to the game plugin (GameListObserver fills and shows it). */
    val gameDialog by lazy { ChoiceGameDialog(false, this).apply { onSelect { dismiss(); viewModel.gamePlugin.chooseGame(it) } } }

    override val layoutId: Int
        get() = R.layout.activity_chat

    /** Hands the conversation this screen was opened with to the view model. */
    protected abstract fun initChat()

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        navBar.setBackgroundColor(Color.WHITE)
    }

    override fun setViews() {
        super.setViews()
        StatusBarUtil.setStatusBarColor(this, Color.BLACK)

        listView.scrollable.layoutManager = LinearLayoutManager(this)
        listView.scrollable.adapter = viewModel.adapter
        // Clicks and long clicks are reported by adapter position and handed to the view model,
        // which decides the action for that message.
        viewModel.adapter.setViewClickCallback { position, v -> viewModel.onAdapterViewClick(position, v) }
        viewModel.adapter.setViewLongClickCallback { position, v -> viewModel.onAdapterViewLongClick(position, v) }
        // Pull-down refresh goes to a SwipeStateObserver bound to the view model;
        // liveSwipeFinished later stops the spinner.
        listView.setOnSwipeRefreshListener(SwipeStateObserver(viewModel)::onSwipe)
        // Read receipts go out for the messages seen once the list comes to rest.
        listView.scrollable.addOnScrollListener(ScrollPositionTracker(object : OnScrollPositionListener {
            // Waiting for idle means a fling posts one batch of receipts rather than one batch per
            // position passed.
            override fun onScrollIdle(firstPosition: Int, lastPosition: Int) = postReceipts()
            override fun onPositionsChanged(dy: Int, firstPosition: Int, lastPosition: Int) {}
        }))
        // The raw field text is sent; the field is cleared only when the view model emits
        // liveInputClear.
        inputView.send.onClick { viewModel.sendText(input.text.toString()) }
        // Stickers for every chat arrive on the same event; only those whose uniqueChatId equals
        // this session id are added.
        ChatBus.getInstance().with(this).events(123).subscribe { event ->
            (event.getData() as? EmotionDetailBean)?.takeIf { it.uniqueChatId == viewModel.sessionId }?.let { viewModel.addEmotionMessage(it) }
        }
        replyClose.onClick {
            // Clearing the reply data as well as hiding the bar keeps the next text from carrying
            // the quote.
            viewModel.chatData.clearReply()
            replyBar.gone()
        }
        newMessage.onClick {
            // scrollToBottom also posts receipts for the rows now shown at the bottom.
            newMessage.gone()
            scrollToBottom()
        }
        selectDelete.onClick { viewModel.deleteSelected() }
        selectForward.onClick { viewModel.forwardSelected() }

        // initChat runs first, so the view model knows the conversation before initInput reads its
        // draft, encryption flag and group data, and before the first page loads.
        initChat()
        initInput()
        // New messages come from ChatMessageHandler in batches while this screen is shown.
        ChatBus.getInstance().with(this).events(30).subscribe { event ->
            @Suppress("UNCHECKED_CAST")
            val messages = (event.getData() as? List<ChatMessage>) ?: return@subscribe
            // Only data that is a List gets here; element types are erased, so the items are taken
            // as ChatMessage without a check.
            viewModel.receiveMessage(messages)
        }
        // The chat's history was cleared in its settings (ClearChatAction).
        ChatBus.getInstance().with(this).events(131).subscribe { if (it.getData() == viewModel.chatData.imOppositeAccount) viewModel.adapter.run { clear(); invalidate() } }
        // The first page loads only when the adapter is empty, so messages the view model already
        // holds aren't loaded twice.
        if (viewModel.adapter.itemCount == 0) viewModel.loadLastPage(SwipeState.START, true, true)
    }

    override fun doBind() {
        val chatLive = viewModel.chatLive
        viewModel.liveTitle.observe(this) { navBar.mid.setText(it) }
        // The icon's click goes to the view model, which answers through liveJumpInfo to call
        // jumpInfo here.
        viewModel.liveInfoIcon.observe(this) { icon ->
            navBar.right.setIcon(icon) { viewModel.jumpInfo() }
        }
        viewModel.liveJumpInfo.observe(this) { jumpInfo() }
        viewModel.liveInputClear.observe(this) { input.setText("") }
        viewModel.liveForward.observe(this) { ForwardActivityCreator.create(1).forwardMessages(it).get(this) }
        viewModel.liveScrollToBottom.observe(this) { scrollToBottom() }
        viewModel.liveScrollToPosition.observe(this) { listView.scrollable.scrollToPosition(it) }
        viewModel.liveSwipeFinished.observe(this) { listView.stopRefresh() }
        // The count badge appears only when the user has scrolled up; at the bottom, new messages
        // are already in view.
        viewModel.liveNewMessageCount.observe(this) { count ->
            if (!isAtBottom()) {
                newMessage.text = getString(R.string.chat_new_message_count, count)
                newMessage.visible()
            }
        }
        // Toast content may be a string resource id or a plain string; other types are ignored,
        // and an empty string shows nothing.
        viewModel.liveToastMessage.observe(this) {
            when (it) {
                is Int -> toast(getString(it))
                is String -> toast(it)
            }
        }

        chatLive.liveGame.observe(this) { ScrollInsertObserver(viewModel, this).onRangeInserted(it) }
        chatLive.itemChanged.observe(this) { listView.scrollable.adapter?.notifyItemChanged(it) }
        chatLive.selectMode.observe(this) { selecting ->
            if (selecting) selectBar.visible() else selectBar.gone()
        }
        chatLive.inputMode.observe(this) { input.requestFocus() }
        chatLive.oppositeQuit().observe(this) { ConditionalCloseAction(viewModel).onFlag(it) }

        val menu = viewModel.menuPlugin.liveMenu()
        // Each menu request shows a new popup at the reported coordinates, and its item clicks go
        // back to the menu plugin.
        menu.popMessage.observe(this) { pop ->
            QPopuWindow(this)
                    .setOnPopuListItemClickListener(viewModel.menuPlugin.getPopMenuListener())
                    .show(pop.view, pop.x, pop.y, pop.items)
        }
        menu.showKeyboard.observe(this) { input.requestFocus() }
        menu.insertMention.observe(this) { inputView.addSpecifyContent(it) }
        menu.replyText.observe(this) {
            replyText.text = it
            replyBar.visible()
        }
        menu.showSelectBar.observe(this) { selectBar.visible() }
        menu.confirmRevoke.observe(this) { viewModel.menuPlugin.doPopMenuRevoke(it) }
        // Quoting a message and replying to its sender both fill the same reply bar through
        // showReply.
        menu.replyMessage.observe(this) { showReply(it) }
        menu.replyToSender.observe(this) { showReply(it) }
        // Each photo path is prefixed with Constants.baseUrl, while the original sizes, start
        // index, preview views and local paths are passed as given.
        menu.previewImages.observe(this) { (p, _) ->
            // Chat images are paths on the file host
            PreviewAllPhotosActivityCreator.create().photos(ArrayList(p.photos.map { lib.chat.Constants.baseUrl + it })).originalPhotos(p.imageSize).index(p.index).previews(p.preViews)
                .localFilePaths(p.imagePaths).get(this)
        }
        // The group id is passed only in a group chat; in a friend chat it is null.
        menu.openUserInfo.observe(this) { SingleFriendInfoActivityCreator.create(it.first).groupId(if (isGroup) viewModel.groupId() else null).get(this) }
        val redPacket = viewModel.redPacketPlugin.liveRedPacket()
        redPacket.redPacketRequest.observe(this) { viewModel.redPacketPlugin.onGetRedPacket(it.first, it.second).execute(this) }
        redPacket.openRedPacket.observe(this) { RedPacketDialogActivityCreator.create(it.first, it.second).get(this) }
        redPacket.redPacketDetail.observe(this) { RedPacketDetailListActivityCreator.create(it).get(this) }
        val file = viewModel.filePlugin.liveFile()
        file.fileToDownload.observe(this) { viewModel.filePlugin.downloadFile(it).execute(this) }
        // The preview gets the download url made of the given base plus the file's urlPath, along
        // with the local file path.
        file.fileToOpen.observe(this) { (f, base) -> FilePreviewActivityCreator.create(f.fileName, f.fileSize, base + f.urlPath, f.localFilePath).get(this) }

        // Plugins register themselves when made, so only those of this kind of chat are touched.
        if (viewModel.isEncryptChat) {
            val encrypt = viewModel.encryptPlugin.liveEncrypt()
            // The friend has not joined yet: invite him (again) to the encrypted chat.
            encrypt.waitOpposite().observe(this) { if (it) viewModel.encryptPlugin.createEncryptChat(viewModel.chatData.imOppositeAccount).execute(this) }
            encrypt.tipsVisibility().observe(this) { encryptTips.visibility = it }
            encrypt.tipsText().observe(this) { encryptTips.text = it }
            encrypt.tipsColor().observe(this) { encryptTips.setTextColor(it) }
            // The field and the send button follow the same flag, so neither can be used while the
            // other is off.
            encrypt.encryptEnable().observe(this) { enable ->
                input.isEnabled = enable
                inputView.send.isEnabled = enable
            }
        }

        if (isGroup) {
            val talk = viewModel.groupTalkPlugin.liveGroupTalk()
            talk.entryVisibility().observe(this) { groupTalkBar.visibility = it }
            talk.memberCountText().observe(this) { groupTalkCount.text = it }
            // The tap joins only when the plugin says joining is possible; otherwise nothing
            // happens.
            groupTalkBar.onClick {
                if (viewModel.groupTalkPlugin.canJoin()) viewModel.groupTalkPlugin.join()
            }
            // The navigator reads the chat name and member count through lambdas each time it
            // needs them. The count comes from group info stored in Db and is empty when none is
            // stored.
            GameChatNavigator(this, viewModel.groupId(), { viewModel.chatData.oppositeName },
                    { Db.query { queryGroupInfo(viewModel.chatData.mineAccount, viewModel.groupId()) }?.memberCount?.toString() ?: "" })
                    .observe(viewModel.gamePlugin.liveGame())
        }
    }

    /** Opens the friend's settings or the group's info. */
    protected open fun jumpInfo() {
        val data = viewModel.chatData
        if (isGroup) {
            GroupInfoActivityCreator.create(data.imOppositeAccount, data.oppositeName, data.yxOppositeAccount).get(this)
        } else {
            ChatSettingActivityCreator.create(data.imOppositeAccount, data.oppositeName, data.isEncryptChat).get(this)
        }
    }

    /**
     * The input: a recording held to talk is sent with its seconds; emoji go into the text, and a
     * sticker of this chat comes back on ChatBus 123 and is sent; an encrypted chat's burn time is
     * set from its button; a plain member of a muted group sees the muted view instead.
     */
    private fun initInput() {
        val behavior = inputView.behavior
        // The input gets the saved draft and the extra menu items present right now. A null menu
        // gives an empty list, and later changes to liveExtraMenu aren't passed on here.
        inputView.init(isGroup, viewModel.draft, viewModel.liveExtraMenu.value.orEmpty()) { onExtraMenuClick(it) }
        behavior.liveOnRecordSuccess.observe(this) { (path, seconds) -> viewModel.sendVoice(path, seconds) }
        behavior.liveEmotionVisibility.observe(this) {
            // The panel is made on its first show only; the fragment lookup stops a later show
            // from adding a second panel and registering its observers twice.
            if (it == View.VISIBLE && supportFragmentManager.findFragmentById(R.id.fl_chat_emotion) == null) {
                val panel = EmotionFragmentCreator.create(viewModel.sessionId).get()
                // Emoji text goes in at the cursor. A negative selectionStart, meaning no
                // selection, is clamped to 0, so the text then goes at the start.
                panel.liveEmotionContent.observe(this) { input.text.insert(input.selectionStart.coerceAtLeast(0), it) }
                // Delete is a synthetic KEYCODE_DEL key-down, so the field removes text the way
                // the keyboard's delete would.
                panel.liveEmotionDelete.observe(this) { input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) }
                // commitNow attaches the panel immediately instead of on a later frame.
                supportFragmentManager.beginTransaction().replace(R.id.fl_chat_emotion, panel).commitNow()
            }
        }
        if (viewModel.isEncryptChat) {
            behavior.isShowBurnTimeBtn(true)
            inputView.burnTime.onClick { chooseBurnTime() }
        }
        // groupMember values "1" and "2" skip the check. For everyone else the mute flag comes
        // from the group info stored in Db, and a missing row counts as not muted.
        if (isGroup && viewModel.groupMember != "1" && viewModel.groupMember != "2" &&
                Db.query { queryGroupInfo(viewModel.chatData.mineAccount, viewModel.groupId()) }?.mute == true) {
            behavior.isShowShutUpView(true)
        }
    }

    /** The seconds after which a read message of this encrypted chat is burnt; 0 keeps it. */
    private fun chooseBurnTime() {
        CommonBottomDialog.build(this) {
            // Off saves 0 with an empty label; when saveBurnTime returns null nothing runs.
            addMenu(R.string.burn_time_off) { viewModel.encryptPlugin.saveBurnTime(0, "")?.execute(this@BaseChatActivity) }
            listOf(5, 10, 30, 60).forEach { second ->
                val text = getString(R.string.time_second, second.toString())
                // Example: for 10, the localized ten-seconds label is both shown and saved with
                // the value 10.
                addMenu(text) { viewModel.encryptPlugin.saveBurnTime(second, text)?.execute(this@BaseChatActivity) }
            }
        }.show()
    }

    /**
     * Ids 1 and 2 start the photo and media routes with matching request codes. Id 3 opens the red
     * packet sender with the stored member count, 4 picks contacts with request code 4, and 5
     * publishes a location. Id 7 picks group talk members in groups or opens TalkActivity for the
     * friend, and 8 opens TalkActivity with its second flag set. Any other id goes to the view
     * model.
     */
    protected open fun onExtraMenuClick(item: ChatExtraMenuItem) {
        val data = viewModel.chatData
        when (item.id) {
            1 -> Router.create("/choice_photo").startForResult(this, 1)
            2 -> Router.create("/make_media").startForResult(this, 2)
            3 -> SendRedPacketActivityCreator.create(isGroup, data.imOppositeAccount)
                    .groupSize(Db.query { queryGroupInfo(data.mineAccount, data.imOppositeAccount) }?.memberCount?.toString()).get(this)
            4 -> SelectContactsActivityCreator.create(data.oppositeName, viewModel.oppositeAvatar).get(this, 4)
            5 -> LocationPublishAction(this).publishLocation()
            7 -> if (isGroup) SelectGroupTalkMembersActivityCreator.create(data.imOppositeAccount).get(this)
                 else TalkActivityCreator.create(true, false, data.imOppositeAccount, false).get(this)
            8 -> TalkActivityCreator.create(true, true, data.imOppositeAccount, false).get(this)
            else -> viewModel.onExtraMenu(item.id)
        }
    }

    /** Quotes the message in the reply bar; it goes out with the next text. */
    private fun showReply(message: ChatMessage) {
        val data = viewModel.chatData
        // The quote keeps only the first 200 characters; a 500-character text is cut to 200.
        data.replyContent = MessageUtil.getMessageText(message).take(200)
        data.replySender = message.extra.senderName
        // The bar shows the sender, a full-width colon, then the quote.
        replyText.text = data.replySender + "：" + data.replyContent
        replyBar.visible()
        input.requestFocus()
    }

    /** Read receipts go out for the messages on screen once the list stops. */
    private fun postReceipts() {
        // Without a LinearLayoutManager nothing is posted.
        val manager = listView.scrollable.layoutManager as? LinearLayoutManager ?: return
        // The range covers partly visible rows too, as given by the layout manager.
        viewModel.receiptPlugin.postMessageBatchRead(manager.findFirstVisibleItemPosition(),
                manager.findLastVisibleItemPosition())
        if (isAtBottom()) newMessage.gone()
    }

    private fun isAtBottom(): Boolean {
        val manager = listView.scrollable.layoutManager as? LinearLayoutManager ?: return true
        // The list counts as at the bottom when the last visible row is the final item or the one
        // before it. Example: with 50 items, a last visible row of 48 gives 48 ≥ 48, true, while
        // 47 gives false. An empty list gives -1 ≥ -2, true.
        return manager.findLastVisibleItemPosition() >= viewModel.adapter.itemCount - 2
    }

    private fun scrollToBottom() {
        val count = viewModel.adapter.itemCount
        // An empty list skips the scroll but still posts receipts.
        if (count > 0) listView.scrollable.scrollToPosition(count - 1)
        postReceipts()
    }

    private fun toast(text: String) {
        if (text.isNotEmpty()) android.widget.Toast.makeText(this, text, android.widget.Toast.LENGTH_SHORT).show()
    }

    /** A place picked through LocationPublishAction goes out as a location message. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The place comes as a Serializable extra keyed by the Location class's simple name; any
        // other content is ignored.
        if (requestCode == REQUEST_LOCATION && resultCode == REQUEST_LOCATION) {
            (data?.getSerializableExtra(exchange.export.model.Location::class.java.simpleName) as? exchange.export.model.Location)?.let { viewModel.sendLocation(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Pairs with negativeBus in onPause, so the handler's bus is active only while this screen
        // is in front.
        ChatMessageHandler.activeBus()
    }

    override fun onPause() {
        super.onPause()
        ChatMessageHandler.negativeBus()
        // The draft is saved on every pause, and initInput passes it back to the input view the
        // next time the screen is set up.
        viewModel.draft = input.text.toString()
        viewModel.saveDraft()
    }
}
