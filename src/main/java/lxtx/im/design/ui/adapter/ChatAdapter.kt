/*
 * Shows chat messages as a multi-type RecyclerView list and keeps the in-memory message list in
 * step with sending, deleting, voice and video playback and selection. getItemViewType turns each
 * message's action and format into a view type, adding MINE for the current user's own messages.
 * getLayoutId maps that type to a layout, and refreshView binds the holder, then the shared
 * avatar, selection and click wiring. Voice playback state lives in curVoiceMsg and is reported
 * through the Live fields. Most lookups scan the data from the newest end and match by mid.
 */
package lxtx.im.design.ui.adapter

import android.app.Activity
import android.graphics.Point
import android.text.SpannableString
import android.text.Spanned
import android.support.v7.widget.RecyclerView
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import lib.chat.ChatBus
import lib.chat.location.SpanHelper
import lib.chat.util.parseFormat
import app.live.Live
import lxtx.im.app.R
import lxtx.im.message.ChatMessageFactory
import app.im.db.Db
import lxtx.im.model.ChatMessage
import lxtx.im.model.User
import lxtx.im.model.message.ComplaintInfoMessage
import lxtx.im.model.message.ExchangeOrderMessage
import lxtx.im.model.message.FileMessage
import lxtx.im.model.message.GameFinishMessage
import lxtx.im.model.message.GroupNameCardMessage
import lxtx.im.model.message.RedPacketMessage
import lxtx.im.model.message.RevokeMessageMessage
import lxtx.im.model.message.ShutUpMessage
import lxtx.im.model.message.SpecifyTextMessage
import lxtx.im.model.message.TextMessage
import lxtx.im.model.message.VideoMessage
import lxtx.im.model.message.VoiceMessage
import lxtx.im.util.VoicePlayUtil as VoicePlayer
import lxtx.im.view.video.LiveVideo
import vector.adapter.MultiAdapterEx
import vector.ext.Strings
import vector.ext.removeWhen
import vector.ext.runOnSubThread
import vector.ext.ui.makeGone
import vector.ext.ui.makePaddingHalfWidth
import vector.ext.ui.makeVisible
import vector.ext.ui.setMargins
import vector.fit.DensityConverter
import vector.network.image.CornerShaper
import vector.network.image.IrregularShaper
import vector.util.Res
import java.lang.ref.WeakReference

class ChatAdapter : MultiAdapterEx<ChatMessage, ChatHolder>() {
    
    companion object {
        val minPhotoSize: Float = DensityConverter.dp2px(100).toFloat()
        val maxPhotoSize: Float = DensityConverter.dp2px(150).toFloat()
        val minScale = 1f / 3f
        val maxScale = 3f / 1f
        /**
         * Row 0 uses FIRST_TOP_MARGIN and every other row uses NORMAL_TOP_MARGIN; both are read
         * once from dimension resources when the companion loads.
         */
        val FIRST_TOP_MARGIN = Res.getDimen(R.dimen.chat_message_first_top_margin).toInt()
        val NORMAL_TOP_MARGIN = Res.getDimen(R.dimen.chat_message_margin).toInt()
        val photoSize = DensityConverter.dp2px(54)
        val leftMargin = DensityConverter.dp2px(10)
        /**
         * Added to the parsed format of the current user's own messages, so text format 0 becomes
         * 9999, photo 1 becomes 10000, voice 2 becomes 10001 and format 32 becomes 10031;
         * getLayoutId and refreshView branch on these sums.
         */
        const val MINE = 9999
        const val SHAPER_RADIUS = 5
    }
    
    
    /**
     * 不规则图形裁切（这里裁切圆形图片）
     */
    private val circleShaper by lazy { IrregularShaper() }
    /**
     * These pools are shared by every showGameResult call (types 23, 29 and 44), so they live as
     * long as the adapter rather than a single row.
     */
    private val gameResultBankerPool by lazy { mutableListOf<View>() }
    private val gameResultVividerPool by lazy { mutableListOf<View>() }
    private val gameResultHeadPool by lazy { mutableListOf<View>() }
    private val gameResultPlayerPool by lazy { mutableListOf<View>() }
    /**
     * Messages ticked in select mode; clearSelectedMessage resets isSelected on each one before
     * emptying the list.
     */
    val selectedMessage by lazy { mutableListOf<ChatMessage>() }
    val liveVideo by lazy { LiveVideo() }
    /**
     * Set by setRedPacketListener; rows of type 17 and -17 check isInitialized and, until it is
     * set, append the hint as plain text with no click span.
     */
    private lateinit var spanListener: RedPacketSpanListener<RedPacketMessage>
    /**
     * Set by setGameResultListener; rows of type 27, 45 and -20 show nothing from their game
     * branch until it is set.
     */
    private lateinit var gameSpanListener: RedPacketSpanListener<GameFinishMessage>
    
    fun setRedPacketListener(listener: RedPacketSpanListener<RedPacketMessage>) {
        this.spanListener = listener
    }
    
    fun setGameResultListener(gameSpanListener: RedPacketSpanListener<GameFinishMessage>) {
        this.gameSpanListener = gameSpanListener
    }
    
    /**
     * The voice message last started by a tap in onViewClick; stopVoiceAnim and setProgress act
     * only on this one.
     */
    private var curVoiceMsg: ChatMessage? = null
    /**
     * Set by startNextVideo; stopVideo tells its listener that the video changed and then clears
     * it.
     */
    private var curVideoMsg: ChatMessage? = null
    /**
     * Captured by onViewLongClick. getCurLongClickMsg and copyCurLongClickContent hand it out once
     * and reset it to null, while getCurLongClickMessage keeps it for the text formats.
     */
    private var curLongClickMsg: ChatMessage? = null
    /**
     * Touch-down point for the voice drag check in onViewClick's touch listener; it is set to null
     * once a drag has been reported, so one gesture reports at most once.
     */
    private var down: Point? = null
    var activityReference: WeakReference<Activity>? = null
    
    /**
     * Posts the new play flag when the current voice message is toggled and has a local file.
     */
    val liveInvalidate = Live<Boolean>()
    /**
     * Posts a voice message when a tap makes it the current one.
     */
    val liveVoiceMessagePlay = Live<ChatMessage>()
    /**
     * Posts the voice message and its view when a drag starts on the voice that VoicePlayer is
     * playing.
     */
    val liveVoiceInfoDrag = Live<Pair<VoiceMessage?, View>>()
    /**
     * Posts positions of rows to redraw: voice taps, startNextVoice and every invalidate(message)
     * call, including file and video progress updates.
     */
    val liveVoicePlay = Live<Int>()
    
    /**
     * Select mode, applied through setSelectMode to every row that binds the common parts; changed
     * by showSelect.
     */
    private var showSelectIc = false
    /**
     * Set by initConfig; decides whether sender names are shown and is passed to showRedPacket and
     * to createTipMessage.
     */
    private var onGroupChat = false
    /**
     * 设置界面初始化信息
     */
    fun initConfig(mineAccount: String, mineAvatar: String, onGroupChat: Boolean) {
        this.mineAccount = mineAccount
        this.mineAvatar = mineAvatar
        this.onGroupChat = onGroupChat
    }
    
    private var mineAccount: String = ""

    /** The list this adapter is shown in, to reach the holder of a row on screen. */
    private var recyclerView: RecyclerView? = null

    /**
     * Keeps the attached list so findViewHolder can reach rows on screen; detaching clears it,
     * after which findViewHolder returns null.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    /** The holder of the row at position, or null while that row is not laid out. */
    private fun findViewHolder(position: Int) = recyclerView?.findViewHolderForAdapterPosition(position)

    /** Undoes bindClick, for a reused view that must not stay clickable. */
    private fun unbindClick(v: View) {
        v.setOnClickListener(null)
        v.isClickable = false
    }
    private var mineAvatar: String = ""
    
    fun clearSelectedMessage() {
        selectedMessage.forEach { it.isSelected = false }
        selectedMessage.clear()
    }
    
    /**
     * Removes only the newest row whose format is "-9526", the type given the encrypted-chat
     * system layout, and returns its index. It returns -1 when there is no such row or no data,
     * and no notify call is made here.
     */
    fun deleteEncryptTips(): Int {
        data()?.run {
            for (pos in size - 1 downTo 0) {
                if (this[pos].format == (-9526).toString()) {
                    removeAt(pos)
                    return pos
                }
            }
        }
        return -1
    }
    
    /**
     * Format 0 is read as a TextMessage and its key is copied; formats 9 and 10 are read as a
     * SpecifyTextMessage and its text is copied. Other formats copy nothing, and the captured
     * message is cleared in every case.
     */
    fun copyCurLongClickContent() {
        curLongClickMsg?.run {
            when (parseFormat(format)) {
                0 ->
                    (this as TextMessage).run {
                        Strings.copy(key)
                    }
                9, 10 ->
                    (this as SpecifyTextMessage).run {
                        Strings.copy(text)
                    }
                
            }
            curLongClickMsg = null
        }
    }
    
    /**
     * Index of the newest row with the same mid, or -1 for a null message, missing data or no
     * match.
     */
    fun getCurLongClickPos(message: ChatMessage?): Int {
        message ?: return -1
        data()?.apply {
            for (pos in size - 1 downTo 0) {
                if (message.mid == this[pos].mid) {
                    return pos
                }
            }
        }
        return -1
    }
    
    /**
     * Returns the captured message only for formats 0, 9 and 10 and leaves it captured; any other
     * format is cleared and null is returned.
     */
    fun getCurLongClickMessage(): ChatMessage? {
        curLongClickMsg?.run {
            when (parseFormat(format)) {
                0, 9, 10 -> {
                    return this
                }
                else -> {
                    curLongClickMsg = null
                }
            }
        }
        return null
    }
    
    /**
     * Hands out the captured message of any format and clears it, so a second call returns null.
     */
    fun getCurLongClickMsg(): ChatMessage? {
        curLongClickMsg?.run {
            curLongClickMsg = null
            return this
        }
        return null
    }
    
    /**
     * Leaving select mode also unticks every selected message; the full refresh rebinds every row
     * with the new select state.
     */
    fun showSelect(show: Boolean) {
        if (!show)
            clearSelectedMessage()
        showSelectIc = show
        notifyDataSetChanged()
    }
    
    /**
     * Matches the row that still carries the local id, swaps in the server mid, uuid and status,
     * and invalidates that position only. Later lookups by mid must use serverMid.
     */
    fun notifyMessageSendSuccess(localMid: String, serverMid: String, status: Int, uuid: String?) {
        data()?.run {
            for (pos in size - 1 downTo 0) {
                if (localMid == this[pos].mid) {
                    this[pos].mid = serverMid
                    this[pos].uuId = uuid
                    this[pos].status = status
                    invalidate(pos)
                    return
                }
            }
        }
    }
    
    /**
     * Every row is compared with every id in mids, so the cost is rows times ids. Without
     * refreshUI, the new status appears only when a row is next bound.
     */
    fun notifyMessageStatusBatch(mids: List<String>, status: Int, refreshUI: Boolean) {
        data()?.run {
            for (pos in size - 1 downTo 0) {
                val message = this[pos]
                for (mid in mids) {
                    if (message.mid == mid) {
                        message.status = status
                    }
                }
            }
            if (refreshUI) {
                notifyDataSetChanged()
            }
        }
    }
    
    /**
     * 替换同 mid 的消息引用
     *
     * @return 返回替换位置，未找到返回 -1
     */
    fun notifyMessageStatus(message: ChatMessage) =
        data()?.run {
            for (pos in size - 1 downTo 0) {
                if (message.mid == this[pos].mid) {
                    // A VideoMessage row has its playback stopped and sets handle. Because ||
                    // short-circuits, VoicePlayer.stop is then not called; for other rows its
                    // result decides refreshAll.
                    var handle = false
                    when (this[pos]) {
                        is VideoMessage -> {
                            (this[pos] as VideoMessage).infoLsn?.stopPlayVideo()
                            handle = true
                        }
                    }
                    val refreshAll = handle || VoicePlayer.stop(this[pos].localFilePath)
                    // The replacement keeps the old row's cached avatar whenever the old one had
                    // it set.
                    if (Strings.isNotEmpty(this[pos].cacheAvatar)) {
                        message.cacheAvatar = this[pos].cacheAvatar
                    }
                    this[pos] = message
                    if (refreshAll) {
                        notifyAllChanged()
                    } else {
                        invalidate(pos)
                    }
                    // return@run gives the index to the outer expression; no match yields -1, and
                    // a null list also yields -1 through the elvis.
                    return@run pos
                }
            }
            -1
        } ?: -1
    
    /** The adapter's current messages, oldest first; null before any data is set. */
    fun messageList(): List<ChatMessage>? = data()
    
    /** Refreshes the row holding this message's mid (see notifyMessageStatus). */
    fun updateMessage(message: ChatMessage) = notifyMessageStatus(message)
    
    /**
     * 按 mid 删除第一条匹配的消息
     *
     * @return 下标，未找到返回 -1
     */
    fun notifyDeleteMessage(message: ChatMessage) =
        data()?.run {
            for (i in size - 1 downTo 0) {
                if (message.mid == this[i].mid) {
                    // Before removal, the row's video and voice are stopped and ChatBus gets event
                    // 184 with the old message. this@ChatAdapter selects the adapter's remove
                    // rather than anything on the list that run makes the receiver.
                    if (this[i] is VideoMessage) {
                        (this[i] as VideoMessage).infoLsn?.stopPlayVideo()
                    }
                    VoicePlayer.stop(this[i].localFilePath)
                    ChatBus.getInstance().post(184, this[i])
                    this@ChatAdapter.remove(i)
                    return@run i
                }
            }
            -1
        } ?: -1
    
    
    /**
     * Shows a notice where a message deleted by the group was (message: the delete notice, which
     * carries the deleted message's mid, time and chat) and returns the notice for storing.
     */
    fun addDeleteTipMessage(message: ChatMessage): ChatMessage? {
        val tip = ChatMessageFactory.createTipMessage(Res.getString2(R.string.chat_message_deleted),
            message.receiverId, message.receiverName, onGroupChat, message.isEncryptChat,
            message.encryptKey, message.action, message.senderId, message.timestamp, message.mid)
        // in time order: before the first later message, else last
        val position = data()?.indexOfFirst { it.timestamp > tip.timestamp }?.takeIf { it >= 0 } ?: itemCount
        // Example: with timestamps 10, 20 and 30, a tip stamped 20 goes to index 2, after the
        // equal entry. A tip later than all of them, or a null list, goes to itemCount.
        add(position, tip)
        return tip
    }

    fun notifyInfoChange(name: String, account: String, avatar: String) {
        // Runs on a background thread and redraws nothing. With an empty avatar, name goes into
        // senderName and remarkName. With an avatar, name and avatar are written only to messages
        // with no remark name, so an existing remark is kept.
        runOnSubThread {
            data()?.run {
                forEach {
                    if (it.getPersonSenderId() == account) {
                        if (Strings.isEmpty(avatar)) {
                            it.senderName = name
                            it.extra.remarkName = name
                        } else if (Strings.isEmpty(it.extra.remarkName)) {
                            it.senderName = name
                            it.cacheAvatar = avatar
                        }
                    }
                }
            }
        }
    }
    
    /**
     * A null message returns null. Otherwise the message is removed from the data by equality when
     * removeData is true, and it is returned to the caller either way.
     */
    fun deleteCurLongClickContent(message: ChatMessage?, removeData: Boolean = true): ChatMessage? {
        message ?: return null
        if (removeData) {
            data()?.remove(message)
        }
        return message
    }
    
    /**
     * 根据 mid 删除部分消息
     */
    fun deleteBurnChat(midList: List<String>) {
        // Tracks whether any row matched, so the full refresh happens only when something was
        // removed.
        var removed = false
        data()?.run {
            removeWhen {
                if (midList.contains(it.mid)) {
                    removed = true
                    true
                } else {
                    false
                }
            }
        }
        if (removed) {
            notifyDataSetChanged()
        }
    }
    
    fun deleteSomeoneMsg(account: String, group: Boolean = false) {
        data()?.run {
            // In a group, only rows sent by account are removed; otherwise, rows whose title is
            // account go too. The full refresh runs even when nothing matched.
            removeWhen {
                if (group) {
                    it.senderId == account
                } else {
                    it.senderId == account || it.title == account
                }
            }
        }
        notifyDataSetChanged()
    }
    
    fun startNextVoice(message: ChatMessage) {
        // Stops the current voice animation and passes message to Db.execute for saving. It then
        // clears unClick and posts the newest matching row's position; curVoiceMsg is not changed
        // here.
        stopVoiceAnim()
        Db.execute { it.updateMessage(message) }
        data()?.apply {
            for (pos in size - 1 downTo 0) {
                if (message.mid == this[pos].mid) {
                    message.unClick = false
                    liveVoicePlay.setValue(pos)
                    return
                }
            }
        }
    }
    
    /**
     * Resets the current voice to stopped at progress 0 with zeroAnim set and posts its row;
     * curVoiceMsg itself stays set.
     */
    fun stopVoiceAnim() {
        (curVoiceMsg as? VoiceMessage)?.run {
            progress = 0F
            play = false
            zeroAnim = true
            change()
            invalidate(this)
        }
    }
    
    /**
     * Finds the row by equality through indexOf, not by mid, and posts its index to liveVoicePlay;
     * a null message or one not in the list posts nothing.
     */
    private fun invalidate(message: ChatMessage?) {
        data()?.run {
            indexOf(message).let {
                if (it in 0 until size) {
                    liveVoicePlay.setValue(it)
                }
            }
        }
    }
    
    fun stopVideo() {
        curVideoMsg?.apply {
            infoLsn?.onVideoChange()
            curVideoMsg = null
        }
    }
    
    /**
     * 播放下一条视频，找不到对应 holder 时返回 true
     */
    fun startNextVideo(message: ChatMessage): Boolean {
        stopVideo()
        data()?.apply {
            for (pos in size - 1 downTo 0) {
                if (message.mid == this[pos].mid) {
                    // The newest row with this mid becomes curVideoMsg even when its holder is off
                    // screen. When there is no such row, false is returned and curVideoMsg stays
                    // null after stopVideo.
                    curVideoMsg = message
                    val holder = findViewHolder(pos) as ChatHolder?
                    holder?.playVideo()
                    return holder == null
                }
            }
        }
        return false
    }
    
    fun refreshVideoProgress(mid: String, progress: Float, contentLength: Long) {
        data()?.run {
            for (pos in size - 1 downTo 0) {
                val message = this[pos]
                // Stops at the first match from the newest end; only a VideoMessage is updated and
                // reposted.
                if (mid == message.mid) {
                    if (message is VideoMessage) {
                        message.progress = progress
                        message.contentLength = contentLength
                        invalidate(message)
                    }
                    return
                }
            }
        }
    }
    
    fun refreshFileProgress(mid: String, process: Float, contentLength: Long) {
        data()?.run {
            for (pos in size - 1 downTo 0) {
                val message = this[pos]
                // Unlike the video version, the scan does not stop, so every FileMessage sharing
                // the mid is updated.
                if (mid == message.mid && message is FileMessage) {
                    message.progress = process
                    message.contentLength = contentLength
                    invalidate(message)
                }
            }
        }
    }
    
    fun setFileLoading(mid: String) {
        data()?.run {
            for (pos in size - 1 downTo 0) {
                val message = this[pos]
                // Changes no fields; every FileMessage row with this mid is simply reposted to
                // liveVoicePlay.
                if (mid == message.mid && message is FileMessage) {
                    invalidate(message)
                }
            }
        }
    }
    
    fun setProgress(token: String, progress: Float) {
        val message = (curVoiceMsg as? VoiceMessage) ?: return
        // Updates for any path other than the current voice message's file are dropped.
        if (token == message.localFilePath) {
            message.progress = progress
            message.infoLsn?.onVoiceProgress()
        }
    }
    
    /**
     * Type 23 is inflated here with half-width padding. Types 29 and 44 use the same layout
     * through getLayoutId but are created by the base class without that padding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatHolder {
        return when (viewType) {
            23 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_chat_game_result_collection, parent, false)
                view.makePaddingHalfWidth()
                ChatHolder(view)
            }
            else -> super.onCreateViewHolder(parent, viewType) as ChatHolder
        }
    }
    
    /**
     * Action codes win over format: 107, 112 to 117 and 127 become system tips (-509), 550 and 551
     * become the complaint result and complaint rows, and 126 becomes the system banner (-9529).
     * These cases rewrite the message's format and sender fields in place. Otherwise the parsed
     * format is used, plus MINE when the sender or title is the current account and the message is
     * not a system message, so a format "2" voice from this account gives 10001.
     */
    override fun getItemViewType(position: Int): Int {
        // A missing item gives type 0, the incoming text layout.
        val message = getItem(position) ?: return 0
        when (message.action) {
            
            "107", "112", "113", "114", "115", "116", "117" -> {
                message.extra.senderName = "system"
                message.format = (-509).toString()
                return -509
            }
            "550" -> {
                return 1002
            }
            "551" -> {
                return 1001
            }
            "127" -> {
                message.extra.senderName = "system"
                message.format = (-509).toString()
                return -509
            }
            "126" -> {
                message.senderId = "system"
                message.extra.senderName = "system"
                message.format = (-9529).toString()
                return -9529
            }
        }
        return if (message.isSystemMessage()) {
            parseFormat(message.format)
        } else if (message.senderId == User.get().account || message.title == User.get().account) {
            parseFormat(message.format) + MINE
        } else {
            parseFormat(message.format)
        }
    }
    
    /**
     * Any type without its own entry, such as -509, -9529, 17 or 26, gets the not-friend system
     * layout.
     */
    override fun getLayoutId(itemType: Int): Int =
        when (itemType) {
            -9530 -> R.layout.layout_chat_time_span
            -9526 -> R.layout.layout_chat_system_encrypt_chat
            -514, -513 -> R.layout.layout_chat_system_history_message
            0, 10 -> R.layout.layout_chat_text_their
            1, 32 -> R.layout.layout_chat_photo_their
            2 -> R.layout.layout_chat_voice_their
            3 -> R.layout.layout_chat_file_their
            8 -> R.layout.layout_chat_video_their
            9 -> R.layout.layout_chat_text_forward_their
            13, 14 -> R.layout.layout_chat_talk_their
            15 -> R.layout.layout_chat_transfer_their
            16 -> R.layout.layout_chat_red_packet
            23, 29, 44 -> R.layout.layout_chat_game_result_collection
            24 -> R.layout.layout_chat_id_card_their
            25 -> R.layout.layout_chat_group_name_card_their
            81 -> R.layout.layout_chat_location_their
            1001, 11000 -> R.layout.layout_chat_exchanged_complaint
            1002 -> R.layout.layout_chat_complaint_result
            9999, 10009 -> R.layout.layout_chat_text_mine
            10000, 10031 -> R.layout.layout_chat_photo_mine
            10001 -> R.layout.layout_chat_voice_mine
            10002 -> R.layout.layout_chat_file_mine
            10007 -> R.layout.layout_chat_video_mine
            10008 -> R.layout.layout_chat_text_forward_mine
            10012, 10013 -> R.layout.layout_chat_talk_mine
            10014 -> R.layout.layout_chat_transfer_mine
            10015 -> R.layout.layout_chat_red_packet_mine
            10023 -> R.layout.layout_chat_id_card_mine
            10024 -> R.layout.layout_chat_group_name_card
            10080 -> R.layout.layout_chat_location_mine
            else -> R.layout.layout_chat_system_not_friend
        }
    
    
    /**
     * Binds the message into the holder first, then runs the type branch. Branches that set
     * bindCommon false (exchange notices, complaints, complaint results and unsupported types)
     * skip the avatar, select mode and the common click wiring.
     */
    override fun refreshView(position: Int, holder: ChatHolder, itemType: Int) {
        val list = data() ?: return
        // Set on every bind because holders are reused: row 0 gets the first-row margin and all
        // others get the normal one.
        if (0 == position) {
            holder.itemView.setMargins(top = FIRST_TOP_MARGIN)
        } else {
            holder.itemView.setMargins(top = NORMAL_TOP_MARGIN)
        }
        val message = list[position]
        holder.bindMessage(message)
        // 为 true 时在类型处理之后绑定头像、选择状态和点击事件
        var bindCommon = true
        when (itemType) {
            -9530 -> {
                holder.showTimeSpan()
            }
            -9529 -> {
                holder.showSystemBanner()
            }
            -9528, -9527, -522, -507, -506 -> {
                holder.showPlainContent()
            }
            -9526 -> {
            }
            -521 -> {
                (message as? ExchangeOrderMessage)?.run {
                    // The buyer wording is chosen when buyerAccount is the current account; a
                    // message of another class leaves the text view unchanged.
                    holder.textContent().text =
                        if (buyerAccount == User.get().account) {
                            Res.getString2(R.string.exchange_buyer_goods_sold_out)
                        } else {
                            Res.getString2(R.string.exchange_seller_goods_sold_out)
                        }
                }
                bindCommon = false
            }
            -520 -> {
                holder.textContent().text = Res.getString2(R.string.exchange_order_cancel_message)
                bindCommon = false
            }
            -519 -> {
                (message as? ExchangeOrderMessage)?.run {
                    holder.textContent().text =
                        if (buyerAccount == User.get().account) {
                            Res.getString2(R.string.exchange_order_revocation_pay_myself)
                        } else {
                            Res.getString2(R.string.exchange_order_revocation_pay_buyer)
                        }
                }
                bindCommon = false
            }
            -518 -> {
                holder.textContent().text = Res.getString2(R.string.exchange_order_pay_success)
                bindCommon = false
            }
            -517 -> {
                (message as? ExchangeOrderMessage)?.run {
                    holder.textContent().text =
                        if (complaint) {
                            Res.getString2(R.string.exchange_order_complaint_after_order_complete)
                        } else {
                            Res.getString2(R.string.exchange_order_complete)
                        }
                }
                bindCommon = false
            }
            -515 -> {
                holder.textContent().text = Res.getString2(R.string.exchange_order_buyer_pay)
                bindCommon = false
            }
            -514 -> {
                holder.textContent().text = Res.getString2(R.string.chat_tip_new_message)
            }
            -513 -> {
                holder.textContent().text = Res.getString2(R.string.chat_tip_history_message)
            }
            -512 -> {
                (message as? ShutUpMessage)?.run {
                    // The mute flag picks the string. When another account made the change,
                    // turning mute on names and highlights shutUpOperatorName, while turning it
                    // off shows a fixed string.
                    if (mute) {
                        if (account == User.get().account) {
                            holder.textContent().text = Res.getString2(R.string.chat_you_open_shut_up)
                        } else {
                            holder.textContent().text = SpanHelper.highlight(
                                String.format(Res.getString2(R.string.chat_open_shut_up), shutUpOperatorName),
                                shutUpOperatorName,
                                Res.getColor(R.color.color_0091ff)
                            )
                        }
                    } else {
                        if (account == User.get().account) {
                            holder.textContent().text = Res.getString2(R.string.chat_you_close_shut_up)
                        } else {
                            holder.textContent().text = Res.getString2(R.string.chat_close_shut_up)
                        }
                    }
                }
            }
            -511 -> {
                // This type must carry a RevokeMessageMessage, since the cast is unchecked; the
                // message's name fills the string template.
                val revoke = message as RevokeMessageMessage
                holder.textContent().text = String.format(Res.getString2(R.string.chat_revoke_message_opposites), revoke.name)
            }
            -510 -> {
                holder.textContent().text = Res.getString2(R.string.chat_revoke_message_mine)
            }
            -509 -> {
                holder.showSystemTip()
            }
            0 -> {
                holder.showText(message)
            }
            1 -> {
                holder.showPhoto(message, CornerShaper(DensityConverter.dp2px(10)), message.status)
                bindClick(position, holder.photoView())
                bindLongClick(position, holder.photoView())
            }
            2 -> {
                holder.showVoice(message)
                // The unread dot follows unClick, which a tap in onViewClick or a call to
                // startNextVoice clears.
                if (getItem(position)?.unClick == true) {
                    holder.unreadDot().makeVisible()
                } else {
                    holder.unreadDot().makeGone()
                }
                bindClick(position, holder.contentFrame())
            }
            3 -> {
                bindClick(position, holder.contentFrame())
                holder.showFile(false)
            }
            8 -> {
                holder.showVideo(liveVideo, activityReference)
            }
            9 -> {
                holder.showForwardText(message)
            }
            10 -> {
                holder.showSpecifyText(message)
            }
            13 -> {
                holder.setTalkType(13)
                holder.setStatus(message.status)
                bindClick(position, holder.contentFrame())
            }
            14 -> {
                holder.setTalkType(14)
                holder.setStatus(message.status)
                bindClick(position, holder.contentFrame())
            }
            15 -> {
                bindClick(position, holder.contentFrame())
                holder.showTransfer()
            }
            16, 10015 -> {
                holder.showRedPacket(onGroupChat)
                bindClick(position, holder.contentFrame())
            }
            17 -> {
                // This type must carry a RedPacketMessage, since the cast is unchecked. The hint
                // gets a click span only once spanListener is set, LinkMovementMethod lets that
                // span receive taps, and a last packet appends the received note.
                val redPacket = message as RedPacketMessage
                holder.textContent().text = String.format(Res.getString2(R.string.chat_red_packet_hint_recipient), redPacket.msg)
                val hint = Res.getString2(R.string.chat_red_hint_packet)
                val span = SpannableString(hint)
                if (::spanListener.isInitialized) {
                    span.setSpan(MessageClickSpan(spanListener, message), 0, hint.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                holder.textContent().append(span)
                if (redPacket.last) {
                    holder.textContent().append(Res.getString2(R.string.red_packet_received))
                }
                holder.textContent().movementMethod = LinkMovementMethod.getInstance()
            }
            23 -> {
                holder.showGameResult(gameResultBankerPool, gameResultVividerPool, gameResultHeadPool, gameResultPlayerPool)
            }
            24 -> {
                holder.showIdCard()
                bindClick(position, holder.contentFrame())
                bindLongClick(position, holder.contentFrame())
            }
            25, 10024 -> {
                holder.loadCardAvatar((message as GroupNameCardMessage).avatar, circleShaper)
                holder.nameText().text = message.groupName
                bindClick(position, holder.contentFrame())
                bindLongClick(position, holder.contentFrame())
            }
            26 -> {
                holder.showFormat26()
            }
            27 -> {
                if (::gameSpanListener.isInitialized) {
                    holder.showGameFinishTip(gameSpanListener)
                }
            }
            44 -> {
                holder.showGameResult(gameResultBankerPool, gameResultVividerPool, gameResultHeadPool, gameResultPlayerPool)
            }
            45 -> {
                if (::gameSpanListener.isInitialized) {
                    holder.showGameHistoryTip(gameSpanListener)
                }
            }
            1001, 11000 -> {
                holder.showComplaint(message)
                bindClick(position, holder.complaintContent())
                if (message is ComplaintInfoMessage) {
                    // The complaint button is clickable only for complaintIdentity 0 when the
                    // current account is not the service account. Otherwise its click is removed,
                    // so a reused view cannot keep an earlier row's listener.
                    if (message.complaintIdentity == 0 && User.get().account != message.serviceAccount) {
                        bindClick(position, holder.complaintButton())
                        holder.complaintButtonLine().makeVisible()
                    } else {
                        unbindClick(holder.complaintButton())
                        holder.complaintButtonLine().makeGone()
                    }
                }
                bindCommon = false
            }
            1002 -> {
                holder.showComplaintResult(message)
                bindCommon = false
            }
            // Own-message types also show the send status and make the status view clickable.
            9999 -> {
                holder.setStatus(message.status)
                holder.showText(message)
                bindClick(position, holder.statusView())
            }
            10000 -> {
                holder.setStatus(message.status)
                holder.showPhoto(message, CornerShaper(DensityConverter.dp2px(10)), message.status)
                bindClick(position, holder.photoView())
                bindLongClick(position, holder.photoView())
                bindClick(position, holder.statusView())
            }
            10001 -> {
                holder.setStatus(message.status)
                holder.showVoice(message)
                bindClick(position, holder.contentFrame())
                bindClick(position, holder.statusView())
            }
            10002 -> {
                bindClick(position, holder.contentFrame())
                holder.showFile(true)
                holder.setStatus(message.status)
                bindClick(position, holder.statusView())
            }
            10007 -> {
                holder.showVideo(liveVideo, activityReference)
                holder.setStatus(message.status)
                bindClick(position, holder.statusView())
            }
            10008 -> {
                holder.setStatus(message.status)
                holder.showForwardText(message)
                bindClick(position, holder.statusView())
            }
            10009 -> {
                holder.setStatus(message.status)
                holder.showSpecifyText(message)
                bindClick(position, holder.statusView())
            }
            10012 -> {
                holder.setTalkType(10012)
                holder.setStatus(message.status)
                bindClick(position, holder.contentFrame())
            }
            10013 -> {
                holder.setTalkType(10013)
                holder.setStatus(message.status)
                bindClick(position, holder.contentFrame())
            }
            10014 -> {
                bindClick(position, holder.contentFrame())
                holder.showTransfer()
            }
            10023 -> {
                holder.showIdCard()
                holder.setStatus(message.status)
                bindClick(position, holder.contentFrame())
                bindLongClick(position, holder.contentFrame())
            }
            -20 -> {
                if (::gameSpanListener.isInitialized) {
                    holder.showGameTip(gameSpanListener)
                }
            }
            -17 -> {
                val redPacket = message as RedPacketMessage
                holder.textContent().text = String.format(Res.getString2(R.string.chat_red_packet_hint_receiptor_your), redPacket.msg)
                val hint = Res.getString2(R.string.chat_red_hint_packet)
                val span = SpannableString(hint)
                if (::spanListener.isInitialized) {
                    span.setSpan(MessageClickSpan(spanListener, message), 0, hint.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                holder.textContent().append(span)
                holder.textContent().movementMethod = LinkMovementMethod.getInstance()
            }
            20 -> {
                holder.showFormat20()
            }
            29 -> {
                holder.showGameResult(gameResultBankerPool, gameResultVividerPool, gameResultHeadPool, gameResultPlayerPool)
            }
            32 -> {
                holder.showFormat32()
                bindClick(position, holder.photoView())
                bindLongClick(position, holder.photoView())
            }
            41 -> {
                holder.showFormat41()
            }
            81 -> {
                holder.showLocation()
                bindClick(position, holder.contentFrame())
                bindLongClick(position, holder.contentFrame())
            }
            10031 -> {
                holder.showFormat32()
                holder.setStatus(message.status)
                bindClick(position, holder.photoView())
                bindLongClick(position, holder.photoView())
                bindClick(position, holder.statusView())
            }
            10080 -> {
                holder.showLocation()
                holder.setStatus(message.status)
                bindClick(position, holder.contentFrame())
                bindLongClick(position, holder.contentFrame())
                bindClick(position, holder.statusView())
            }
            else -> {
                holder.showUnsupported()
                bindCommon = false
            }
        }
        if (bindCommon) {
            holder.setSelectMode(showSelectIc)
            holder.loadAvatar(message.cacheAvatar, circleShaper)
            // Uses and, which evaluates every operand. Type -9527 and system messages get only a
            // click on the text. Other rows get the select box click, long presses on content and
            // text, avatar clicks when not from the current user, and the sender name.
            if ((itemType != -9527) and !message.isSystemMessage() and (itemType != -515)) {
                val notMine = !message.fromMe()
                if (notMine) {
                    bindClick(position, holder.avatarView())
                    bindLongClick(position, holder.avatarView())
                }
                bindClick(position, holder.selectBox())
                bindLongClick(position, holder.contentFrame())
                try {
                    // Any exception from binding the text view is swallowed, so the rest of the
                    // row still binds.
                    bindLongClick(position, holder.textContent())
                } catch (e: Exception) {
                
                }
                showFriendsName(holder, message)
            } else {
                bindClick(position, holder.textContent())
            }
        }
    }
    
    private fun showFriendsName(holder: ChatHolder, msg: ChatMessage) {
        if (onGroupChat) {
            if (msg.title != User.get().account) {
                holder.senderNameText().makeVisible()
                holder.senderNameText().text = msg.senderName
            }
        }
    }
    
    /**
     * Handles only the content frame of a format "2" row. Tapping the current voice flips play.
     * Tapping another one stops and resets the old voice, starts the new one with unClick cleared,
     * saves it when it has a local file, makes it current, posts it, and installs the drag touch
     * listener. Either way, the row's position is posted to liveVoicePlay.
     */
    override fun onViewClick(position: Int, v: View) {
        super.onViewClick(position, v)
        when (v.id) {
            R.id.item_chat_frame_content -> {
                val message = (getItem(position) ?: return)
                if (message.format != "2") {
                    return
                }
                val c = curVoiceMsg == message
                if (c) {
                    (message as? VoiceMessage)?.run {
                        play = !play
                        clickAnim = true
                        change()
                        if (Strings.isNotEmpty(localFilePath)) {
                            liveInvalidate.setValue(play)
                        }
                    }
                } else {
                    // The old voice is set to stopped and its progress zeroed after change(), then
                    // its row is posted.
                    curVoiceMsg?.apply {
                        (this as? VoiceMessage)?.run {
                            play = false
                            change()
                            progress = 0F
                        }
                        invalidate(this)
                    }
                    val voice = message as? VoiceMessage
                    voice?.run {
                        play = true
                        unClick = false
                        clickAnim = true
                        change()
                    }
                    // The database save is skipped for a voice without a local file, but
                    // curVoiceMsg still switches to it.
                    if (Strings.isNotEmpty(message.localFilePath)) {
                        Db.execute { it.updateMessage(message) }
                    }
                    curVoiceMsg = message
                    liveVoiceMessagePlay.setValue(message)
                    // A drag is reported once the finger moves more than 10 px horizontally and 5
                    // px vertically from the down point, and only for the voice VoicePlayer is
                    // playing. For example, a down at (0,0) then a move to (12,6) reports, while
                    // (12,3) does not. Returning false leaves the touch to the view's normal click
                    // handling.
                    v.setOnTouchListener { view, event ->
                        if (message.format == 2.toString()) {
                            voice?.event = event
                            when (event.action) {
                                MotionEvent.ACTION_DOWN -> {
                                    down = Point()
                                    down?.x = event.x.toInt()
                                    down?.y = event.y.toInt()
                                }
                                MotionEvent.ACTION_MOVE -> {
                                    down?.run {
                                        if (Math.abs(x - event.x) > 10 && Math.abs(y - event.y) > 5) {
                                            if (voice?.localFilePath != null && voice.localFilePath == VoicePlayer.path) {
                                                liveVoiceInfoDrag.setValue(Pair(voice, view))
                                            }
                                            down = null
                                        }
                                    }
                                    
                                }
                            }
                        }
                        false
                    }
                }
                liveVoicePlay.setValue(position)
            }
        }
    }
    
    override fun onViewLongClick(position: Int, v: View): Boolean {
        when (v.id) {
            R.id.item_chat_frame_content, R.id.item_chat_iv_content, R.id.item_chat_tv_content -> {
                // A missing item sets it to null, clearing any earlier capture.
                curLongClickMsg = getItem(position)
            }
        }
        // The base class decides the return value, so the capture above happens before delegating.
        return super.onViewLongClick(position, v)
    }
    
}
