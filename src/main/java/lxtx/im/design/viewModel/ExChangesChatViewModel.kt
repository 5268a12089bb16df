/*
 * Runs the chat screen for a two-party exchange order. Chat type 4 is the buyer's view and 5 the
 * merchant's: the code makes the other party the merchant in type 4 and the buyer in type 5.
 * initConfig derives a session id, loads the stored order from the local database, then subscribes
 * to the repository's order stream. That order is kept in exchangeOrder and orderId, and
 * setExchangeOrderData or the stream subscriber pushes it into the Live fields. Both also run
 * handleOrderState, handleTimer and handleOrderComplaintState, which set the bottom buttons, the
 * countdown and the complaint button. ClickLive later routes taps by comparing the button labels
 * that handleOrderState wrote. Message paging, incoming filtering and outgoing stamping all key on
 * the same session id and order fields.
 */
package lxtx.im.design.viewModel

import android.view.View
import eth.rx.RxUtil
import exchange.export.model.ExchangeHomeListInfo
import exchange.export.model.ExchangeOrder
import exchange.export.model.Location
import ext.common.lang.nullable.ifNull
import im.map.MapClientProxy
import im.map.listener.map.OnLocationRelustListener
import im.map.model.map.MapLocationInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import lib.chat.ext.append
import lib.chat.ext.parseDouble
import lib.chat.ext.parseLong
import lib.chat.ext.toastError
import lib.chat.model.Code
import lib.chat.model.Time
import app.live.ActionLive
import app.live.Live
import lxtx.im.app.R
import lxtx.im.chat.MessageFactory
import lxtx.im.chat.preview.ImagePreviewCache
import lxtx.im.common.NumberUtil
import app.im.db.Db
import lxtx.im.design.repo.exchange.ExchangeRepo
import lxtx.im.design.ui.adapter.ChatAdapter
import lxtx.im.model.ChatExtraMenuItem
import lxtx.im.model.ChatMessage
import lxtx.im.model.MessageContent
import lxtx.im.model.User
import lxtx.im.model.emotion.EmotionDetailBean
import lxtx.im.model.exchange.ComplaintInfo
import app.im.util.ChatListUtil
import app.im.util.ChatTextUtil
import app.im.util.DbTaskUtil
import app.im.util.MessageUtil
import vector.util.Res
import vector.ext.Strings
import vector.util.ThreadUtils
import vector.ext.ToastUtils
import vector.view.swipe.SwipeState
import app.live.execute

/**
 * Implements OnLocationRelustListener, so location results reach onLocationSuccess and
 * onLocationFail; what they store feeds the order's location and distance in the database.
 */
class ExChangesChatViewModel : ChatViewModel(), OnLocationRelustListener {

    override fun jumpInfo() {

    }

    override fun setNarBarInfoIcon() {
    }

    override fun onAdapterViewLongClick(position: Int, v: View) {

    }

    /**
     * Returns false; sendMessage below writes each outgoing message to the database itself, right
     * after calling super.sendMessage.
     */
    override val autoInsertDb: Boolean
        get() = false

    /**
     * Ids passed to ClickLive.click. Button one and two pick their action from the label they
     * currently show; the other three ids each map to one fixed action.
     */
    companion object {
        const val BUTTON_ONE = "1"
        const val BUTTON_TWO = "2"
        const val BUTTON_COMPLAIN_CHAT = "3"
        const val BUTTON_CANCEL_TRANSACTION = "4"
        const val BUTTON_COMPLAIN_EDIT = "5"
    }

    /**
     * Assigned from outside. updateBuyerToMerchantLocation does nothing while it is null.
     */
    var mapClientProxy: MapClientProxy? = null
    /**
     * The one-second countdown subscription. startCountDown replaces it, and it is disposed when
     * it reaches zero, when handleOrderState sees a state that ends the countdown, and in
     * onCleared.
     */
    private var orderTimer: Disposable? = null
    /**
     * The subscription to the repository's order stream. Each call to flowableExchangeOrder
     * disposes it and replaces it.
     */
    private var exchangeOrderDisposable: Disposable? = null
    /**
     * The current order, set by setExchangeOrderData and by each stream emission. While it is
     * null, sendMessage adds no order fields and the complaint jumps return early.
     */
    private var exchangeOrder: ExchangeOrder? = null

    private val repo = ExchangeRepo()
    /**
     * Seconds per hour and per minute, used only by calculateRemainTime to split a second count.
     */
    private val hour = 3600//一个小时的时间
    private val minute = 60//一分钟的时间


    //买家撤销订单
    val liveBuyerCancelOrder = repo.liveBuyerCancelOrder

    //卖家确认提交交易
    val liveBuyerConfirmSubmitOrder = repo.liveBuyerConfirmSubmitOrder

    //更新订单汇率
    val liveUpdateExchangeOrderRate = repo.liveUpdateExchangeOrderRate

    //买家误操作付款
    val liveBuyerMisOperationPay = repo.liveBuyerMisOperationPay

    //获取商家位置
    val liveGetMerchantLocation = repo.liveGetMerchantLocation

    //买家提交交易
    val liveSellerConfirmSubmitOrder = repo.liveSellerConfirmSubmitOrder

    //上传商家位置
    val liveUploadMerchantLocation = repo.liveUploadMerchantLocation

    /**
     * Set to 0 when an order is loaded; 0 is the value of View.VISIBLE.
     */
    val liveViewExchange = Live<Int>()

    //流水号
    val liveNumber = Live<String>()

    //距离
    val liveDistance = Live<String>()

    //应得数量
    val liveGetAmount = Live<String>()

    //应得数量币种
    val liveGetCoin = Live<String>()

    //转出数量
    val liveChangeAmount = Live<String>()

    //转出数量币种
    val liveChangeCoin = Live<String>()

    //剩余时间倒计时
    val liveTime = Live<String>()

    //自定义dialog兑换
    val liveDialogRate = Live<String>()

    //兑换
    val liveRate = Live<String>()

    //信用分
    val liveCredit = Live<String>()

    //订单状态描述
    val liveOrderStateDes = Live<String>()

    //描述是否展示
    val liveOrderStateDesVisible = Live<Int>()

    //订单状态标签
    val liveOrderStateFlag = Live<String>()

    //订单图片图标
    val liveOrderStateIvFlag = Live<Int>()

    //订单状态颜色
    val liveOrderStateFlagColor = Live<Int>()

    //交易剩余时间是否展示
    val liveTimeVisible = Live<Int>()

    //距离是否展示
    val liveDistanceVisible = Live<Int>()

    //信用分是否展示
    val liveCreditVisible = Live<Int>()

    //订单状态
    val liveOrderState = Live<Int>()

    //订单取消是否展示
    val liveLayoutOrderCancel = Live<Int>()

    /**
     * Visibility value that handleOrderState sets per state; it is VISIBLE only for state -100.
     */
    val liveInComplaint = Live<Int>()

    /**
     * Visibility value that handleOrderState sets per state; it is VISIBLE only in the fallback
     * state branch for either role.
     */
    val liveNavBarRight = Live<Int>()

    //兑换过程中左下角button
    val liveButtonOne = Live<String>()

    //左下角button是否显示
    val liveButtonOneVisible = Live<Int>()

    //兑换过程中投诉是否展示
    val liveComplaintButtonVisible = Live<Int>()

    //兑换过程中右下角button
    val liveButtonTwo = Live<String>()

    //右下角button是否显示
    val liveButtonTwoVisible = Live<Int>()

    //触发投诉事件
    var liveComplaintClick = Live<Pair<ComplaintInfo, String>>()

    //进入投诉跳转投诉详情
    var liveJumpComplaintChat = Live<Pair<ComplaintInfo, String>>()

    //进入地图
    var liveJumpMapActivity = Live<ExchangeHomeListInfo>()

    //导航
    val liveClick = ClickLive()

    //打开位置
    var liveOpenLocation = Live<Boolean>()

    //买家定位成功
    var liveBuyerLocationSuccess = Live<String>()

    //商家定位成功，上传位置
    var liveMerchantLocationSuccess = Live<Location>()

    /**
     * Coordinates as text from the last onLocationSuccess, empty until then.
     * updateBuyerToMerchantLocation parses them as the buyer's own position.
     */
    var latitude: String = ""
    var longitude: String = ""
    /**
     * Derived in initConfig from the chat type. It is the key for local message paging and for the
     * chat list entry.
     */
    private var sessionId: String = ""
    /**
     * Empty until an order is loaded. exchangeOrderRate may fill it from the database. Most
     * database writes and repository calls here use it as their key.
     */
    var orderId: String = ""
    var oppositeName: String = ""

    /**
     * After the base setup, builds the session id from the opposite account. For an opposite
     * account "abc", type 4 gives "abc_buyerTransaction", type 5 gives "abc_sellerTransaction",
     * and any other type gives "abc". Distance and credit are shown only to the buyer.
     */
    override fun initConfig(oppositeName: String, oppositeAccount: String, isGroupChat: Boolean, groupMember: String,
                            isEncryptChat: Boolean, oppositePublicKey: String, encryptKey: String,
                            encryptChatCancelled: Boolean, burnTime: Long, yxGroupId: String, knownGameStatus: Boolean,
                            draft: String, uniqueChatId: String, newMessageCount: Int, chatType: Int) {
        super.initConfig(oppositeName, oppositeAccount, isGroupChat, groupMember, isEncryptChat, oppositePublicKey,
                encryptKey, encryptChatCancelled, burnTime, yxGroupId, knownGameStatus, draft, uniqueChatId,
                newMessageCount, chatType)
        this.oppositeName = oppositeName
        sessionId = when (chatType) {
            4 -> {
                this.liveDistanceVisible.setValue(View.VISIBLE)
                this.liveCreditVisible.setValue(View.VISIBLE)
                "${this.oppositeAccount}_buyerTransaction"
            }
            5 -> {
                this.liveDistanceVisible.setValue(View.GONE)
                this.liveCreditVisible.setValue(View.GONE)
                this.oppositeAccount + "_sellerTransaction"
            }
            else -> {
                this.oppositeAccount
            }
        }

        // Reads this.chatType, which the base class set in super.initConfig. The countdown is
        // shown only in the buyer's view.
        if (this.chatType == 4) {
            liveTimeVisible.setValue(View.VISIBLE)
        } else {
            liveTimeVisible.setValue(View.GONE)
        }
        // queryExchangeOrder has to run first: it sets orderId through setExchangeOrderData, and
        // the stream subscription that follows uses that orderId.
        queryExchangeOrder()
        flowableExchangeOrder()

    }

    /**
     * Replaces the extra menu with just two entries: photo as id 1 and camera as id 2.
     */
    override fun initBottomMenu() {
        val list = ArrayList<ChatExtraMenuItem>()
        list.add(ChatExtraMenuItem(1, Res.getString(R.string.chat_extra_photo),
                R.drawable.selector_chat_extra_photo))
        list.add(ChatExtraMenuItem(2, Res.getString(R.string.chat_extra_camera),
                R.drawable.selector_chat_extra_camera))
        liveExtraMenu.setValue(list)
    }


    /**
     * Disposes the countdown and the order stream so neither keeps posting to the Live fields
     * after the view model is gone.
     */
    override fun onCleared() {
        super.onCleared()
        orderTimer?.dispose()
        exchangeOrderDisposable?.dispose()
    }

    /**
     * Nothing is loaded once paging reports END. Otherwise the query bound starts from the
     * timestamp of the adapter's first message.
     */
    override fun loadLastPage(state: SwipeState, isInit: Boolean, needQueryUnreadMessage: Boolean) {
        if (state == SwipeState.END) {
            return
        }
        val adapterList = (adapter as ChatAdapter).messageList()

        if (!adapterList.isNullOrEmpty()) {
            pageInfo.lastTime = adapterList[0].timestamp.toString()
        }

        // On the first load, the bound is set to one past the newest local message's timestamp.
        // This places the query's start just past that message.
        Db.async {
            if (isInit) {
                val lastOneLocal = lastMessage(sessionId)
                if (lastOneLocal != null) {
                    pageInfo.lastTime = (lastOneLocal.timestamp + 1L).toString()
                }
            }
            val localList = pageMessages(sessionId, pageInfo.lastTime, pageInfo.pageSize)
            //清除本地的放大图片
            ImagePreviewCache.clear()

            // Only history loads (not the first load) show the history-loading indicator. It is
            // posted through ThreadUtils.runOnUi because this code runs inside the Db.async block.
            if (isInit.not()) {
                ThreadUtils.runOnUi {
                    liveLoadingHistory.setValue(true)
                }
            }

            val list = MessageUtil.transformSpecificMessage(localList)
            if (list.isNotEmpty()) {
                // The last element of the page becomes the bound for the next page, and the
                // countdown tip below is also built from it.
                pageInfo.lastTime = list.last().timestamp.toString()
                // History branch: walks the page from its end to its start and lets timeHelper
                // insert time separators between neighbours into items.
                if (isInit.not()) {
                    val items = LinkedList<ChatMessage>()
                    var nextMessage: ChatMessage? = null
                    for (i in list.size - 1 downTo 0) {
                        val msg = list[i]
                        timeHelper.addMessage(items, nextMessage, msg)
                        nextMessage = list[i]
                    }

                    var tagHasTransmitOrder: ChatMessage? = null
                    // Joins the loaded block to the message currently at the top by passing it to
                    // timeHelper. When that top message has format -9530, it is remembered so the
                    // adapter refreshes it after the insert.
                    messageAt(0)?.let {
                        timeHelper.addMessage(items, nextMessage, it, true)
                        if (it.format == (-9530).toString()) {
                            tagHasTransmitOrder = it
                        }
                    }
                    //在这里更新交易倒计时
                    val messageHasCountTime = list.last()
                    // When the page's last message yields countdown text, a time tip for it goes
                    // at the very top of the inserted block.
                    val countTimeText = ChatTextUtil.getRemainTimeText(messageHasCountTime)
                    if (Strings.isNotEmpty(countTimeText)) {
                        items.add(0, MessageFactory.createTimeTipMessage(countTimeText, oppositeAccount, oppositeName,
                                oppositeAvatar, false, "", messageHasCountTime.timestamp, oppositeAccount))
                    }

                    // Inserts the block above the existing messages. The view then scrolls by
                    // items.size so the message that was at the top stays in view.
                    insertMessages(0, items)
                    ThreadUtils.runOnUi {
                        liveScrollToPosition.postValue(items.size)
                    }
                    ThreadUtils.runOnUi {
                        tagHasTransmitOrder?.let {
                            (adapter as ChatAdapter).updateMessage(it)
                            // Only when the remembered -9530 message exists does its adapter row
                            // get refreshed and the message offset get set to the number of
                            // inserted items.
                            chatState.liveMessageOffset.setValue(items.size)
                        }
                    }

                    liveHistoryLoaded.postValue(true)

                    // With needQueryUnreadMessage set, loading continues through loadMore.
                    if (needQueryUnreadMessage) loadMore() //继续下拉加载更多
                } else {
                    // First-load branch: builds the list from the page's end to its start.
                    // Messages with a personSenderId are collected in that same order for order
                    // updates.
                    val size = list.size
                    val localMessage = LinkedList<ChatMessage>()
                    val notifyMessage = LinkedList<ChatMessage>()
                    for (i in size - 1 downTo 0) {
                        val msg = list[i]

                        if (Strings.isNotEmpty(msg.personSenderId)) {
                            notifyMessage.add(0, msg)
                        }

                        timeHelper.addMessage(localMessage, msg, msg)
                    }
                    // Each collected message gets its own DbTaskUtil task that runs
                    // updateOrderByMessage.
                    notifyMessage.forEach { message ->
                        DbTaskUtil.execute {
                            updateOrderByMessage(message)
                        }
                    }

                    //在这里更新交易倒计时
                    val messageHasCountTime = list.last()
                    val countTimeText = ChatTextUtil.getRemainTimeText(messageHasCountTime)
                    if (Strings.isNotEmpty(countTimeText)) {
                        localMessage.add(0, MessageFactory.createTimeTipMessage(countTimeText, oppositeAccount,
                                oppositeName, oppositeAvatar, false, "", messageHasCountTime.timestamp,
                                oppositeAccount))
                    }
                    // The countdown tip, when there is one, has already been put at index 0 before
                    // the list is added.
                    addMessages(localMessage)

                    //没有订单时用最后一条消息补全订单
                    ifNull(exchangeOrder) {
                        // When no order was found in the database, an order is built from the
                        // content of the last message in the list, so the order header can still
                        // be filled.
                        localMessage.lastOrNull()?.content?.let {
                            handleEmptyExchangeOrder(it)
                        }
                    }

                    // 隐藏底部加载
                    liveBottomLoading.setValue(false)
                }
            }
            // Runs after both branches, also when the page came back empty.
            timeHelper.finishLoad(5)
        }
    }


    /**
     * Keeps only messages whose action is one of the listed codes, which include 16 and 17, the
     * values sendMessage assigns. Messages with any other action are neither shown nor used.
     */
    override fun receiveMessage(chatMessageList: List<ChatMessage>) {
        //做过滤
        val filterMsgs = chatMessageList.filter {
            when (it.action) {
                "16", "17", "552", "553", "554", "555", "446" -> true
                else -> false
            }
        }
        if (filterMsgs.isNotEmpty()) {
            // Only the newest filtered message decides the order. For example, with orderId "" and
            // a message whose content has orderId "A1", an order for A1 is built and stored. A
            // message with the current orderId changes nothing here.
            val messageOrder = filterMsgs.lastOrNull()
            val content = messageOrder?.content
            if (content != null) {
                if (orderId != content.orderId) {
                    handleEmptyExchangeOrder(content)
                }
            }
            showMessages(filterMsgs)
        }
    }


    /**
     * 设置发送交易消息状态
     */
    override fun sendMessage(message: ChatMessage) {
        // Stamps the action and session id from the role: type 4 gives action "16" and
        // "<receiverId>_buyerTransaction", type 5 gives "17" and "<receiverId>_sellerTransaction".
        // Any other type leaves both as they were.
        when (chatType) {
            4 -> {
                message.action = "16"
                message.sessionId = "${message.receiverId}_buyerTransaction"
            }
            5 -> {
                message.action = "17"
                message.sessionId = message.receiverId + "_sellerTransaction"
            }
            else -> message.action
        }

        // Copies the current order's fields into the message content. orderState is copied only
        // when it is 2 or 3, so other states are left as the content already had them.
        exchangeOrder?.let {
            message.content.orderId = it.orderId
            message.content.goodsId = it.goodsId
            message.content.targetAmount = it.targetAmount
            message.content.targetCurrency = it.targetCurrency
            message.content.sourceAmount = it.sourceAmount
            message.content.sourceCurrency = it.sourceCurrency
            message.content.exchangeRate = it.exchangeRate
            message.content.creditScore = it.creditScore
            message.content.expireTime = it.expireTime
            if (it.orderState == 3 || it.orderState == 2) {
                message.content.orderState = it.orderState
            }
        }

        // After the base class sends the message, it is written to the database and the chat list
        // entry for this session is moved to the top.
        super.sendMessage(message)

        Db.sync { insertMessage(message) }

        ChatListUtil.makeChatListLatest(oppositeAccount, false, false, "", false, sessionId, chatType)
    }

    /**
     * Stores the fix as text and writes it to the order row. The buyer then posts orderId on
     * liveBuyerLocationSuccess; the merchant posts a Location on liveMerchantLocationSuccess for
     * upload.
     */
    override fun onLocationSuccess(info: MapLocationInfo, poiInfos: ArrayList<MapLocationInfo>) {
        latitude = info.latLng.latitude.toString()
        longitude = info.latLng.longitude.toString()
        updateDbLocation(longitude, latitude)

        when (chatType) {
            //买家
            4 -> {
                liveBuyerLocationSuccess.setValue(orderId)
            }

            //商家上传位置
            5 -> {
                val location = Location()
                location.latitude = latitude
                location.longitude = longitude
                liveMerchantLocationSuccess.setValue(location)
            }
        }
    }

    //定位失败,显示没有位置
    override fun onLocationFail() {
        liveDistance.setValue(Res.getString(R.string.exchange_unknown))
    }

    override fun addEmotionMessage(emotion: EmotionDetailBean) {
        super.addEmotionMessage(emotion)
    }

    /**
     * Picks the merchant and buyer accounts the same way queryExchangeOrder does. If orderId is
     * still empty, it is looked up in the database and set to "" when none is found. Returns null
     * when no orderId can be found; otherwise returns the repository's rate request.
     */
    fun exchangeOrderRate(): ActionLive<ExchangeOrder>? {
        val accountId = if (chatType == 4) {
            oppositeAccount
        } else {
            User.get().account
        }

        val sendAccount = if (chatType == 4) {
            User.get().account
        } else {
            oppositeAccount
        }


        if (orderId.isEmpty()) {
            Db.sync {
                this@ExChangesChatViewModel.orderId = queryOrderId(accountId, sendAccount) ?: ""
            }
        }
        if (Strings.isNotEmpty(orderId)) {
            return repo.exchangeOrderRate(orderId)
        }
        return null
    }

    /**
     * Builds a full order from message content. The local user becomes the buyer in type 4 and the
     * merchant otherwise, and merchantName is always set to oppositeName.
     */
    private fun handleEmptyExchangeOrder(content: MessageContent) {
        val exchangeOrder = ExchangeOrder()
        exchangeOrder.orderId = content.orderId
        if (chatType == 4) {
            exchangeOrder.merchantAccount = oppositeAccount
            exchangeOrder.buyerAccount = User.get().account
        } else {
            exchangeOrder.buyerAccount = oppositeAccount
            exchangeOrder.merchantAccount = User.get().account
        }
        exchangeOrder.merchantName = oppositeName
        exchangeOrder.targetAmount = content.targetAmount
        exchangeOrder.targetCurrency = content.targetCurrency
        exchangeOrder.sourceCurrency = content.sourceCurrency
        exchangeOrder.sourceAmount = content.sourceAmount
        exchangeOrder.exchangeRate = content.exchangeRate
        exchangeOrder.creditScore = content.creditScore
        exchangeOrder.distance = content.distance
        exchangeOrder.expireTime = content.expireTime
        exchangeOrder.createTime = parseLong(content.createTime)
        exchangeOrder.serviceAccount = content.serviceAccount
        exchangeOrder.longitude = content.longitude
        exchangeOrder.latitude = content.latitude
        exchangeOrder.goodsId = content.goodsId
        exchangeOrder.targetTotalAmount = content.targetTotalAmount
        exchangeOrder.sevenDayAmount = content.sevenDayAmount
        exchangeOrder.minAmount = content.minAmount
        exchangeOrder.complaintStatus = content.complaintStatus
        exchangeOrder.goodsSoldOutState = content.goodsSoldOutState
        exchangeOrder.maxAmount = content.maxAmount
        // Copies orderState only for 2, 3 or 4; any other value leaves the ExchangeOrder default.
        if (content.orderState == 3 || content.orderState == 2 || content.orderState == 4) {
            exchangeOrder.orderState = content.orderState
        }
        // Order matters: setExchangeOrderData sets orderId from this order before
        // flowableExchangeOrder subscribes, so the stream follows the new order id.
        Db.sync { insertExchangeOrder(exchangeOrder) }
        setExchangeOrderData(exchangeOrder)
        flowableExchangeOrder()
        exchangeOrderRate()
    }

    /**
     * Looks up the stored order for this account pair. If none is found, no Live field is touched
     * and orderId stays as it was.
     */
    private fun queryExchangeOrder() {
        var accountId: String? = null
        var accountSend: String? = null

        Db.sync {
            if (chatType == 4) {
                accountId = oppositeAccount
                accountSend = User.get().account
            } else {
                accountId = User.get().account
                accountSend = oppositeAccount
            }
            val order = findExchangeOrder(accountId, accountSend)

            order?.let {
                setExchangeOrderData(it)
            }
        }
    }


    /**
     * exchangeOrder and orderId are set before the handlers run. handleTimer can call
     * orderStateEnd, which writes state 200 under orderId, so it needs the new id.
     */
    private fun setExchangeOrderData(it: ExchangeOrder) {
        exchangeOrder = it
        orderId = it.orderId
        handleOrderState(it)
        handleTimer(it)
        handleOrderComplaintState(it)


        liveViewExchange.setValue(0)
        // The serial-number label is the resource text followed by the order id. The rate lines
        // put the exchange rate before the source currency, and the dialog version adds the rate
        // label in front.
        liveNumber.setValue(append(Res.getString(R.string.chat_serial_number), it.orderId))
        liveDistance.setValue(it.distance)

        liveOrderState.setValue(it.orderState)
        liveCredit.setValue(it.creditScore)

        liveGetAmount.setValue(it.targetAmount)
        liveGetCoin.setValue(it.targetCurrency)
        liveChangeAmount.setValue(it.sourceAmount)
        liveChangeCoin.setValue(it.sourceCurrency)
        liveRate.setValue(append(it.exchangeRate, it.sourceCurrency))
        liveDialogRate.setValue(append(append(Res.getString(R.string.chat_rate), it.exchangeRate),
                it.sourceCurrency))

        liveOpenLocation.setValue(true)
    }

    /**
     * Disposes any earlier subscription before making a new one. When the repository returns null,
     * no new subscription is made and the field becomes null.
     */
    private fun flowableExchangeOrder() {
        exchangeOrderDisposable?.dispose()
        exchangeOrderDisposable = repo.flowableExchangeOrder(orderId)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.let { flowable ->
                    flowable.subscribe { order ->
                        exchangeOrder = order
                        handleOrderState(order)
                        handleTimer(order)
                        handleOrderComplaintState(order)
                        liveGetAmount.setValue(order.targetAmount)
                        liveGetCoin.setValue(order.targetCurrency)
                        liveChangeAmount.setValue(order.sourceAmount)
                        liveChangeCoin.setValue(order.sourceCurrency)
                        liveOrderState.setValue(order.orderState)
                        liveDistance.setValue(order.distance)
                        liveDialogRate.setValue(append(append(Res.getString(R.string.chat_rate),
                                order.exchangeRate), order.sourceCurrency))
                        liveRate.setValue(append(order.exchangeRate, order.sourceCurrency))
                    }
                }
    }

    /**
     * Only states 0 and 1 have a countdown. The remaining time is the difference divided by 1000,
     * in whole seconds. Example: expireTime 90,500 ahead of Time.serviceTime gives 90, so the
     * countdown starts at 00:01:30. A difference of 999 or less gives 0, and the order is marked
     * ended at once.
     */
    private fun handleTimer(order: ExchangeOrder) {
        if (order.orderState == 0 || order.orderState == 1) {
            val time = (order.expireTime - Time.serviceTime) / 1000
            if (time > 0L) {
                startCountDown(time)
            } else {
                orderStateEnd()
            }
        }
    }


    /**
     * Writes the rate fields under the view model's orderId, not order.orderId.
     */
    fun updateRate(order: ExchangeOrder) {
        Db.async {
            updateOrderRate(order.targetAmount, order.targetCurrency, order.sourceAmount,
                    order.sourceCurrency, order.exchangeRate, orderId)
        }
    }

    /**
     * Marks the order with state 200 in the database. handleOrderState shows 200 the same way as
     * cancelled (3), and checkOrderState refuses actions on it.
     */
    private fun orderStateEnd() {
        Db.sync {
            updateOrderState(200, orderId)
        }
    }

    /**
     * The chatType parameter hides the field of the same name: 4 sends the buyer's submit request,
     * 5 the seller's, and any other value gives null. The request is executed here, with errors
     * shown as a toast, and is then returned so the caller can observe it.
     */
    fun submitOrder(chatType: Int): ActionLive<Code>? {
        val list = when (chatType) {
            4 -> {
                repo.buyerSubmitOrder(orderId)
            }
            5 -> {
                repo.sellerSubmitOrder(orderId)
            }
            else -> {
                null
            }
        }
        list?.execute(onError = {
            toastError(it)
        })
        return list
    }


    /**
     * Sets button one to the detail label, which ClickLive answers with liveButtonOne true and no
     * state check.
     */
    fun sellerSubmitOrderSuccess() {
        liveButtonOne.setValue(Res.getString(R.string.friend_circle_detail))
    }


    /**
     * Writes state 4 (paid) for the order and adds a local payment-success message to this
     * session.
     */
    fun buyerSubmitOrderSuccess() {
        updateExchangeOrderState(4)
        insertLocalMessage(MessageFactory.createPaySuccessMessage(Res.getString(R.string.exchange_order_pay_success),
                oppositeAccount, oppositeName, sessionId))
    }


    private fun updateExchangeOrderState(orderState: Int) {
        Db.sync {
            updateOrderState(orderState, orderId)
        }
    }

    //商品已下架或订单已超时取消时提示并返回false
    private fun checkOrderState(): Boolean {
        // Db.sync returns the block's value, which is read as a Number here. Sold-out state 101
        // shows the sold-out toast and returns false. Otherwise order state 200 shows the timeout
        // toast and returns false, and any other state returns true.
        val goodsSoldOutState = (Db.sync { queryGoodsSoldOutState(orderId) } as Number).toInt()
        var result = false
        if (goodsSoldOutState != 101) {
            if ((Db.sync { queryOrderState(orderId) } as Number).toInt() != 200) {
                result = true
            } else {
                ToastUtils.show(Res.getString(R.string.chat_timeout_order_cancel))
            }
            return result
        }
        ToastUtils.show(Res.getString(R.string.chat_order_select_sold_out))
        return false
    }

    /**
     * Posts the current order, which may be null, with merchantName set to oppositeName for the
     * map screen.
     */
    fun jumpMapActivity() {
        val exchangeHomeListInfo = ExchangeHomeListInfo()
        exchangeHomeListInfo.exchangeOrder = exchangeOrder
        exchangeHomeListInfo.exchangeOrder?.merchantName = oppositeName
        liveJumpMapActivity.setValue(exchangeHomeListInfo)
    }


    /**
     * Executes the upload right away with a toast on error, then returns the request for
     * observation.
     */
    fun uploadMerchantLocation(longitude: String, latitude: String): ActionLive<Code> {
        val list = repo.uploadMerchantLocation(longitude, latitude)
        list.execute(onError = {
            toastError(it)
        })
        return list
    }


    /**
     * Same pattern as uploadMerchantLocation: executes the request with an error toast and returns
     * it.
     */
    fun getMerchantLocation(orderId: String): ActionLive<Location> {
        val list = repo.getMerchantLocation(orderId)
        list.execute(onError = {
            toastError(it)
        })
        return list
    }


    /**
     * Distance from the merchant's coordinates to the last own fix held in latitude and longitude,
     * formatted and stored by updateDbDistance.
     */
    fun updateBuyerToMerchantLocation(location: Location) {
        mapClientProxy?.let {
            updateDbDistance(it.getDistance(parseDouble(location.latitude),
                    parseDouble(location.longitude),
                    parseDouble(latitude),
                    parseDouble(longitude)))
        }
    }

    /**
     * Posts the starting value at once, then ticks every second. Example: time 2 shows 00:00:02,
     * then 00:00:01 after one second. On the second tick the counter reaches 0, the order is
     * marked 200 and the timer stops. Any earlier timer is disposed first, so only one counts at a
     * time.
     */
    private fun startCountDown(time: Long) {
        var downTimer = time
        liveTime.postValue(calculateRemainTime(downTimer))
        orderTimer?.dispose()
        val observable: Observable<Long> = Observable.interval(1, TimeUnit.SECONDS)
        orderTimer = RxUtil.applySchedulers(observable).subscribe {
            downTimer += -1L
            if (downTimer > 0L) {
                liveTime.postValue(calculateRemainTime(downTimer))
            } else {
                orderStateEnd()
                orderTimer?.dispose()
            }
        }
    }

    /**
     * Splits seconds into hours, minutes and seconds, each padded to at least two digits. Example:
     * 3725 gives 1 hour, (3725 - 3600) / 60 = 2 minutes and 5 seconds, so "01:02:05". Hours are
     * not capped: 360000 gives "100:00:00".
     */
    private fun calculateRemainTime(maxOrderSeconds: Long): String {
        val theTime: Long

        //小时
        theTime = maxOrderSeconds / hour

        //对小时取模获取剩余时间---分钟
        val theTime1 = (maxOrderSeconds - theTime * hour) / minute

        //对分钟取模速记---秒
        val theTime2 = maxOrderSeconds - theTime * hour - theTime1 * minute

        val minuteString = String.format("%02d", theTime1)
        val secondString = String.format("%02d", theTime2)
        val hourString = String.format("%02d", theTime)

        return "${hourString}:${minuteString}:$secondString"
    }


    /**
     * Writes the order location only when both values are non-empty.
     */
    private fun updateDbLocation(longitude: String, latitude: String) {
        if (Strings.isNotEmpty(longitude) && Strings.isNotEmpty(latitude)) {
            Db.sync { updateOrderLocation(orderId, longitude, latitude) }
        }

    }

    //距离超过1000米以km显示
    private fun updateDbDistance(distance: Double?) {
        if (distance != null) {
            val unit = 1000.0
            val distanceText = if (distance >= unit) {
                NumberUtil.formatDecimal((distance / unit).toString()) + "km"
            } else {
                distance.roundToInt().toString() + "m"
            }
            Db.sync { updateOrderDistance(orderId, distanceText) }
        }
    }


    /**
     * An inner class, so it reads and writes the view model's order state. Its Boolean
     * liveButtonOne is separate from the outer String liveButtonOne, which is reached through
     * this@ExChangesChatViewModel.
     */
    inner class ClickLive {

        val liveButtonOne = Live<Boolean>()

        val liveCancelOrder = Live<Boolean>()

        val liveBuyerMisOperation = Live<ActionLive<Code>>()


        /**
         * Buttons one and two act on the label handleOrderState last set. The detail label fires
         * without a check, the pay and confirm labels fire after checkOrderState, and the
         * wrong-pay label starts the mis-operation request for the buyer only. A label with no
         * matching branch does nothing.
         */
        fun click(btnPosition: String) {
            when (btnPosition) {
                BUTTON_ONE -> {
                    val buttonOne = this@ExChangesChatViewModel.liveButtonOne.value
                    when (buttonOne) {
                        Res.getString(R.string.friend_circle_detail) -> liveButtonOne.setValue(true)
                        Res.getString(R.string.other_detail_common),
                        Res.getString(R.string.chat_order_confirm_complete),
                        Res.getString(R.string.exchange_i_pay) -> {
                            if (checkOrderState()) {
                                liveButtonOne.setValue(true)
                            }
                        }
                        Res.getString(R.string.exchange_wrong_click_pay) -> if (checkOrderState() && chatType == 4) {
                            // Inside this class, buyerMisOperationPay resolves to the private
                            // request method below, not to the outer method of the same name that
                            // only writes local state.
                            liveBuyerMisOperation.setValue(buyerMisOperationPay())
                        }
                    }
                }

                BUTTON_TWO -> {
                    when (liveButtonTwo.value) {
                        Res.getString(R.string.exchange_cancel_order) -> {
                            if (checkOrderState() && chatType == 4) {
                                liveCancelOrder.setValue(true)
                            }
                        }
                        Res.getString(R.string.chat_complain) -> {
                            if (checkOrderState()) {
                                jumpComplaintEdit()
                            }
                        }
                    }
                }

                BUTTON_COMPLAIN_CHAT -> {
                    if (checkOrderState()) {
                        jumpComplaintChat()
                    }
                }

                BUTTON_CANCEL_TRANSACTION -> {
                    if (checkOrderState()) {
                        // Like buyerMisOperationPay, this calls the inner buyerCancelOrder, which
                        // sends the cancel request, rather than the outer one that writes state 3.
                        buyerCancelOrder()
                    }
                }

                //投诉订单
                BUTTON_COMPLAIN_EDIT -> {
                    if (checkOrderState()) {
                        jumpComplaintEdit()
                    }
                }
            }
        }


        /**
         * 跳转至投诉详情
         */
        private fun jumpComplaintChat() {
            // Returns without effect when no order is loaded. Otherwise it stores complaint status
            // -2 in the database, a value handleOrderComplaintState shows by hiding the complaint
            // button, and posts the info with the order's service account.
            val exchangeOrder = exchangeOrder ?: return
            val info = ComplaintInfo()
            info.targetCurrency = exchangeOrder.targetCurrency
            info.targetAmount = exchangeOrder.targetAmount
            info.sourceCurrency = exchangeOrder.sourceCurrency
            info.sourceAmount = exchangeOrder.sourceAmount
            info.merchantName = oppositeName
            info.account = oppositeAccount
            Db.sync {
                updateComplaintStatus(-2, orderId)
            }
            liveJumpComplaintChat.setValue(info to exchangeOrder.serviceAccount)
        }


        /**
         * 跳转至投诉
         */
        private fun jumpComplaintEdit() {
            // Returns without effect when no order is loaded. The posted pair carries the
            // complaint info and the opposite account as the defendant.
            val order = exchangeOrder ?: return
            val info = ComplaintInfo()
            info.targetAmount = order.targetAmount
            info.targetCurrency = order.targetCurrency
            info.sourceAmount = order.sourceAmount
            info.sourceCurrency = order.sourceCurrency
            info.exchangeRate = order.exchangeRate
            info.complaintName = oppositeName
            info.defendantAccount = oppositeAccount
            info.orderId = order.orderId
            liveComplaintClick.setValue(info to oppositeAccount)
        }


        /**
         * 买家-误操作（扫码支付）
         */
        private fun buyerMisOperationPay(): ActionLive<Code> {
            // Executes the request with an error toast and returns it, so the caller can post it
            // on liveBuyerMisOperation.
            val list = repo.buyerMisOperationPay(orderId)
            list.execute(onError = {
                toastError(it)
            })
            return list
        }

        /**
         * 买家-取消订单
         */
        fun buyerCancelOrder(): ActionLive<Code> {
            // Executes the cancel request with an error toast and returns it.
            val list = repo.buyerCancelOrder(orderId)
            list.execute(onError = {
                toastError(it)
            })
            return list
        }
    }


    /**
     * 底部功能按钮
     */
    private fun handleOrderState(order: ExchangeOrder) {
        // The labels written here are the strings ClickLive.click compares against, so renaming
        // one changes what a tap does. States 2, 3, 4 and 200 stop the countdown. The buyer's
        // fallback state shows pay and cancel, and the merchant's shows confirm-complete only.
        // Chat types other than 4 and 5 are left unchanged.
        when (chatType) {
            4 -> {
                when (order.orderState) {
                    //-100--未提交（刚生成出来的订单）
                    -100 -> {
                        liveComplaintButtonVisible.setValue(View.GONE)
                        liveButtonTwoVisible.setValue(View.GONE)
                        liveNavBarRight.setValue(View.GONE)
                        liveButtonOneVisible.setValue(View.GONE)
                        liveInComplaint.setValue(View.VISIBLE)
                        liveOrderStateDesVisible.setValue(View.GONE)
                        liveLayoutOrderCancel.setValue(View.GONE)
                    }

                    //订单取消
                    200, 3 -> {
                        liveOrderStateFlag.setValue(Res.getString(R.string.exchange_order_cancel))
                        liveOrderStateIvFlag.setValue(R.drawable.chat_ic_exchange_order_cancel)
                        liveOrderStateFlagColor.setValue(Res.getColor(R.color.color_e8e8e9))
                        liveButtonOneVisible.setValue(View.GONE)
                        liveButtonTwoVisible.setValue(View.GONE)
                        liveLayoutOrderCancel.setValue(View.VISIBLE)
                        liveNavBarRight.setValue(View.GONE)
                        liveInComplaint.setValue(View.GONE)
                        liveOrderStateDesVisible.setValue(View.GONE)
                        orderTimer?.dispose()
                    }

                    //2--交易完成
                    2 -> {
                        liveButtonOne.setValue(Res.getString(R.string.friend_circle_detail))
                        liveOrderStateDesVisible.setValue(View.GONE)
                        liveButtonOneVisible.setValue(View.VISIBLE)
                        liveLayoutOrderCancel.setValue(View.VISIBLE)
                        liveButtonTwoVisible.setValue(View.GONE)
                        liveComplaintButtonVisible.setValue(View.GONE)
                        liveNavBarRight.setValue(View.GONE)
                        liveInComplaint.setValue(View.GONE)
                        liveOrderStateFlag.setValue(Res.getString(R.string.exchange_order_completed))
                        liveOrderStateIvFlag.setValue(R.drawable.chat_ic_exchange_order_complete)
                        liveOrderStateFlagColor.setValue(Res.getColor(R.color.text_00c7af))
                        orderTimer?.dispose()
                    }

                    //4--已支付
                    4 -> {
                        liveButtonOne.setValue(Res.getString(R.string.exchange_wrong_click_pay))
                        liveOrderStateDes.setValue(Res.getString(R.string.exchange_payed))
                        liveButtonOneVisible.setValue(View.VISIBLE)
                        liveButtonTwoVisible.setValue(View.VISIBLE)
                        liveButtonTwo.setValue(Res.getString(R.string.chat_complain))
                        liveLayoutOrderCancel.setValue(View.GONE)
                        liveNavBarRight.setValue(View.GONE)
                        liveInComplaint.setValue(View.GONE)
                        liveOrderStateDesVisible.setValue(View.VISIBLE)
                        orderTimer?.dispose()
                    }
                    else -> {
                        liveComplaintButtonVisible.setValue(View.GONE)
                        liveButtonTwo.setValue(Res.getString(R.string.exchange_cancel_order))
                        liveButtonOne.setValue(Res.getString(R.string.exchange_i_pay))
                        liveButtonOneVisible.setValue(View.VISIBLE)
                        liveButtonTwoVisible.setValue(View.VISIBLE)
                        liveNavBarRight.setValue(View.VISIBLE)
                        liveInComplaint.setValue(View.GONE)
                        liveLayoutOrderCancel.setValue(View.GONE)
                        liveOrderStateDesVisible.setValue(View.GONE)
                    }
                }
            }

            5 -> {
                when (order.orderState) {
                    //-100--未提交
                    -100 -> {
                        liveButtonOne.setValue(Res.getString(R.string.chat_order_confirm_complete))
                        liveLayoutOrderCancel.setValue(View.GONE)
                        liveButtonOneVisible.setValue(View.VISIBLE)
                        liveButtonTwoVisible.setValue(View.GONE)
                        liveNavBarRight.setValue(View.GONE)
                        liveInComplaint.setValue(View.VISIBLE)
                    }

                    //订单取消
                    200, 3 -> {
                        liveLayoutOrderCancel.setValue(View.VISIBLE)
                        liveOrderStateFlag.setValue(Res.getString(R.string.exchange_order_cancel))
                        liveOrderStateIvFlag.setValue(R.drawable.chat_ic_exchange_order_cancel)
                        liveOrderStateFlagColor.setValue(Res.getColor(R.color.color_e8e8e9))
                        liveButtonOneVisible.setValue(View.GONE)
                        liveButtonTwoVisible.setValue(View.GONE)
                        liveNavBarRight.setValue(View.GONE)
                        liveInComplaint.setValue(View.GONE)
                        orderTimer?.dispose()
                    }

                    //2--交易完成
                    2 -> {
                        liveButtonOne.setValue(Res.getString(R.string.friend_circle_detail))
                        liveOrderStateFlag.setValue(Res.getString(R.string.exchange_order_completed))
                        liveOrderStateIvFlag.setValue(R.drawable.chat_ic_exchange_order_complete)
                        liveOrderStateFlagColor.setValue(Res.getColor(R.color.text_00c7af))
                        liveButtonOneVisible.setValue(View.VISIBLE)
                        liveLayoutOrderCancel.setValue(View.VISIBLE)
                        liveButtonTwoVisible.setValue(View.GONE)
                        liveComplaintButtonVisible.setValue(View.GONE)
                        liveNavBarRight.setValue(View.GONE)
                        liveInComplaint.setValue(View.GONE)
                        orderTimer?.dispose()
                    }

                    //4--已支付（正常显示确认完成，投诉）
                    4 -> {
                        liveButtonOne.setValue(Res.getString(R.string.chat_order_confirm_complete))
                        liveButtonTwo.setValue(Res.getString(R.string.chat_complain))
                        liveButtonOneVisible.setValue(View.VISIBLE)
                        liveButtonTwoVisible.setValue(View.VISIBLE)
                        liveNavBarRight.setValue(View.GONE)
                        liveLayoutOrderCancel.setValue(View.GONE)
                        liveInComplaint.setValue(View.GONE)
                        orderTimer?.dispose()
                    }
                    else -> {
                        liveButtonOne.setValue(Res.getString(R.string.chat_order_confirm_complete))
                        liveLayoutOrderCancel.setValue(View.GONE)
                        liveButtonOneVisible.setValue(View.VISIBLE)
                        liveNavBarRight.setValue(View.VISIBLE)
                        liveComplaintButtonVisible.setValue(View.GONE)
                        liveButtonTwoVisible.setValue(View.GONE)
                        liveInComplaint.setValue(View.GONE)
                    }
                }
            }
        }
    }


    /**
     * 投诉
     */
    private fun handleOrderComplaintState(order: ExchangeOrder) {
        // Both callers run this after handleOrderState, so its complaint-button value wins. Status
        // -1 shows the button except in state 2 or 3. Statuses -3 and -2, and any other status,
        // hide it.
        when (chatType) {
            4, 5 -> when (order.complaintStatus) {
                -3, -2 ->
                    liveComplaintButtonVisible.setValue(View.GONE)

                -1 -> {
                    liveComplaintButtonVisible.setValue(View.VISIBLE)

                    if (order.orderState == 2 || order.orderState == 3) {
                        liveComplaintButtonVisible.setValue(View.GONE)
                    }
                }

                else -> {
                    liveComplaintButtonVisible.setValue(View.GONE)
                }
            }
        }
    }

    /**
     * Writes state 1 for the order locally. handleOrderState puts 1 in its fallback branch and
     * handleTimer runs a countdown for it. Then shows the revocation toast.
     */
    fun buyerMisOperationPay() {
        updateExchangeOrderState(1)
        ToastUtils.show(Res.getString(R.string.exchange_order_revocation_success))
    }

    /**
     * Writes state 3 locally, which handleOrderState shows as cancelled, then shows the success
     * toast.
     */
    fun buyerCancelOrder() {
        updateExchangeOrderState(3)
        ToastUtils.show(Res.getString(R.string.exchange_cancel_order_success))
    }
}
