/*
 * Runs the chat screen for an exchange order; each subclass supplies the order's cancel and detail
 * actions. setViews wires the list, the input and the order bar to the view model, passes the
 * launch arguments through initConfig, loads the order and the last page of messages, and
 * subscribes to the chat bus. doBind then copies the view model's live values into the views. The
 * view model's cancelOnLeave decides two things: whether the bar's cancel action shows, and
 * whether leaving asks for confirmation first. onResume and onPause switch ChatMessageHandler's
 * bus on and off, and onPause also stores the typed draft.
 */
package lxtx.im.design.ui.activity.chat

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import exchange.export.model.Location
import inject.annotation.creator.Arg
import inject.annotation.route.Router
import lib.chat.ChatBus
import lib.chat.ui.activity.BaseActivity
import lib.chat.ui.dialog.CommonGreenDialog
import lxtx.im.app.R
import lxtx.im.design.viewModel.chat.exchange.BaseExchangeChatViewModel
import lxtx.im.message.handler.ChatMessageHandler
import lxtx.im.model.ChatExtraMenuItem
import lxtx.im.model.ChatMessage
import lxtx.im.model.exchange.ComplaintInfo
import lxtx.im.view.ExchangeChatTitleView
import vector.ext.bind.bindView
import vector.ext.ui.gone
import vector.ext.ui.onClick
import vector.ext.ui.visible
import vector.view.scrollableView.RecyclerScrollableView
import vector.view.swipe.SwipeState

/**
 * The chat of a buyer and a merchant about an exchange order: the order bar on top (a tap shows
 * the order, [initDialog]), the messages, and the input. Leaving while the order can be cancelled
 * asks first ([handleClickLeftBackNavBarCancelOrder]); the bar's cancel action cancels without
 * leaving ([handleDialogCancelOrderNet]).
 */
abstract class BaseExchangeChatActivity<VM : BaseExchangeChatViewModel> : BaseActivity<VM>() {

    @Arg
    var oppositeName: String = ""

    @Arg
    var oppositeAccount: String = ""

    @Arg
    var onGroupChat: Boolean = false

    /** 4 the buyer's chat, 5 the merchant's. */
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

    /** A picture or video shown last, kept for the preview screens. */
    @Arg(optional = true)
    var recentShownMediaPath: String = ""

    val titleView: ExchangeChatTitleView by bindView(R.id.exchange_chat_title)
    val listView: RecyclerScrollableView by bindView(R.id.scrollable_view)
    private val input: EditText by bindView(R.id.et_chat_input)
    private val send: TextView by bindView(R.id.tv_chat_send)
    private val extra: ImageView by bindView(R.id.iv_chat_extra)
    private val extraMenu: LinearLayout by bindView(R.id.ll_chat_extra_menu)

    /** Redraws messages the view model changed in place. */
    protected val chatHelper by lazy { ExchangeChatHelper(listView) }

    override val layoutId: Int
        get() = R.layout.activity_exchange_chat

    /** Cancels the order, then leaves. */
    protected abstract fun handleClickLeftBackNavBarCancelOrder()

    /** Cancels the order and stays. */
    protected abstract fun handleDialogCancelOrderNet()

    /** Shows the order's details and what can be done with it. */
    protected abstract fun initDialog()

    /**
     * The back icon goes through onBackClick, the same path as the back key, so both ask before
     * leaving an order that can still be cancelled.
     */
    override fun initNavBar() {
        navBar.left.addIcon(R.drawable.nav_bar_ic_black_back) { onBackClick() }
        navBar.setBackgroundColor(Color.WHITE)
        initMidNavBar()
        navBar.right.addText(R.string.chat_complain) { openComplaint() }
    }

    /** Files a complaint about the order; opened by class name, like a route. */
    private fun openComplaint() {
        // The tap does nothing until the view model holds an order id.
        if (viewModel.orderId.isEmpty()) return
        val info = ComplaintInfo().also {
            it.orderId = viewModel.orderId
            it.defendantAccount = oppositeAccount
            it.merchantName = oppositeName
        }
        // The complaint screen is named by a string, so moving or renaming it fails only at run
        // time. The extras open an editable new complaint, not an update.
        startActivity(Intent().setClassName(this, "lxtx.im.design.ui.activity.exchange.MakeComplaintActivity")
                .putExtra("complaintInfo", info).putExtra("editable", true).putExtra("isUpdate", false))
    }

    /**
     * Subclasses may override this to show more than the other side's name in the middle of the
     * bar.
     */
    protected open fun initMidNavBar() {
        navBar.mid.setText(oppositeName)
    }

    override fun setViews() {
        super.setViews()
        listView.scrollable.layoutManager = LinearLayoutManager(this)
        listView.scrollable.adapter = viewModel.adapter
        // Pull-to-refresh states go to the view model through SwipeStateObserver. The spinner
        // stops only when liveSwipeFinished fires.
        listView.setOnSwipeRefreshListener(SwipeStateObserver(viewModel)::onSwipe)

        // The input is cleared only when the view model posts liveInputClear, not here.
        send.onClick { viewModel.sendText(input.text.toString()) }
        extra.onClick {
            if (extraMenu.visibility == View.VISIBLE) extraMenu.gone() else extraMenu.visible()
        }
        titleView.tvChangeTitle.text = getString(R.string.chat_exchange)
        // A tap anywhere on the order bar shows the order through the subclass's initDialog.
        titleView.onClick { initDialog() }
        titleView.tvCancel.text = getString(R.string.exchange_cancel_order)
        // Only the green button calls handleDialogCancelOrderNet; the plain cancel button just
        // closes the dialog.
        titleView.tvCancel.onClick {
            CommonGreenDialog.show(this) {
                addText(R.string.exchange_order_cancel_message)
                addButton(R.string.cancel)
                addButton(R.string.exchange_cancel_order, colorId = R.color.color_19d5ae) { handleDialogCancelOrderNet() }
            }
        }

        viewModel.oppositeAvatar = oppositeHeadUrl
        // The arguments follow initConfig's positional order. Here the unique chat id is always
        // empty, while ChatActivity passes the encrypt key in that place.
        viewModel.initConfig(oppositeName, oppositeAccount, onGroupChat, groupMember, isEncryptChat,
                oppositePublicKey, encryptKey, encryptChatCancelled, burnTime, yxGroupId, knownGameStatus,
                draft, "", unreadMessageCount, chatType)
        viewModel.loadOrder()
        // New messages come from ChatMessageHandler in batches while this screen is shown.
        ChatBus.getInstance().with(this).events(30).subscribe { event ->
            @Suppress("UNCHECKED_CAST")
            val messages = (event.getData() as? List<ChatMessage>) ?: return@subscribe
            // The safe cast checks only that the data is a List, not the type of its elements.
            // Data of any other shape is skipped by the return above.
            viewModel.receiveMessage(messages)
        }
        // A draft restored by initConfig refills the input.
        if (viewModel.draft.isNotEmpty()) input.setText(viewModel.draft)
        // The last page loads only when the list is empty, so a view model that already holds
        // messages keeps them.
        if (viewModel.adapter.itemCount == 0) viewModel.loadLastPage(SwipeState.START, true, true)
    }

    /**
     * Each live value maps to one view action. This activity is the owner of every observer, so
     * updates stop when it is destroyed.
     */
    override fun doBind() {
        viewModel.liveExtraMenu.observe(this) { showExtraMenu(it) }
        viewModel.liveInputClear.observe(this) { input.setText("") }
        viewModel.liveScrollToBottom.observe(this) { scrollToBottom() }
        viewModel.liveScrollToPosition.observe(this) { listView.scrollable.scrollToPosition(it) }
        viewModel.liveSwipeFinished.observe(this) { listView.stopRefresh() }
        viewModel.chatLive.liveGame.observe(this) {
            // The pair gives the first inserted position and the number of rows; the list then
            // jumps to its end.
            listView.scrollable.adapter?.notifyItemRangeInserted(it.first, it.second)
            scrollToBottom()
        }
        viewModel.liveToastMessage.observe(this) {
            // The message may be a string resource id or the text itself. Any other type is
            // ignored, and an empty text shows nothing.
            when (it) {
                is Int -> toast(getString(it))
                is String -> toast(it)
            }
        }
        viewModel.liveShowLocation.observe(this) { showLocation(it) }
        viewModel.chatLive.itemChanged.observe(this) { listView.scrollable.adapter?.notifyItemChanged(it) }
        // The cancel action is offered while the order runs.
        viewModel.liveOrderAmount.observe(this) {
            titleView.tvChangeAmount.text = it
            // Visibility is refreshed on every amount update, using the same cancelOnLeave test
            // that onBackClick uses.
            titleView.tvCancel.visibility = if (viewModel.cancelOnLeave()) View.VISIBLE else View.GONE
        }
    }

    /** The back icon and key: leaving a running order asks to cancel it first. */
    private fun onBackClick() {
        // If the order can't be cancelled, leaving is immediate.
        if (!viewModel.cancelOnLeave()) {
            handleClickLeftBackNavBar()
            return
        }
        CommonGreenDialog.show(this) {
            addText(R.string.exchange_order_cancel_message)
            addButton(R.string.cancel)
            addButton(R.string.exchange_cancel_order, colorId = R.color.color_19d5ae) { handleClickLeftBackNavBarCancelOrder() }
        }
    }

    /** Leaves the chat. */
    protected open fun handleClickLeftBackNavBar() {
        finish()
    }

    /** Leaves the chat; the same as [handleClickLeftBackNavBar]. */
    protected fun onLeftBackNavBarClick() = handleClickLeftBackNavBar()

    /**
     * This calls onBackClick instead of super, so the system back key also asks before leaving a
     * cancellable order.
     */
    override fun onBackPressed() {
        onBackClick()
    }

    /** One button per item of the "+" panel. */
    private fun showExtraMenu(items: List<ChatExtraMenuItem>) {
        // The panel is rebuilt from scratch for each new list.
        extraMenu.removeAllViews()
        items.forEach { item ->
            val text = TextView(this)
            text.text = item.name
            text.setCompoundDrawablesWithIntrinsicBounds(0, item.iconId, 0, 0)
            text.gravity = Gravity.CENTER
            // Zero width with weight 1 splits the row equally among the items.
            text.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            text.onClick {
                // The panel closes before the item's action runs.
                extraMenu.gone()
                when (item.id) {
                    // Ids 1, 2 and 5 open picker screens for a result, with request codes 1, 2 and
                    // BaseChatActivity.REQUEST_LOCATION; the results come back through
                    // onActivityResult. Every other id goes to the view model.
                    1 -> Router.create("/choice_photo").startForResult(this, 1)
                    2 -> Router.create("/make_media").startForResult(this, 2)
                    5 -> Router.create("/publish/location").putInt("locationType", 1)
                            .startForResult(this, BaseChatActivity.REQUEST_LOCATION)
                    else -> viewModel.onExtraMenu(item.id)
                }
            }
            extraMenu.addView(text)
        }
    }

    /** Opens the place in a map app. */
    private fun showLocation(location: Location) {
        // The point appears twice, as the map position and as the query. For example, latitude 1.5
        // and longitude 2.5 give geo:1.5,2.5?q=1.5,2.5.
        val uri = Uri.parse("geo:${location.latitude},${location.longitude}?q=${location.latitude},${location.longitude}")
        try {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            toast(getString(R.string.failed_to_get_map_type))
        }
    }

    private fun scrollToBottom() {
        val count = viewModel.adapter.itemCount
        // An empty list isn't scrolled, since count - 1 would be -1.
        if (count > 0) listView.scrollable.scrollToPosition(count - 1)
    }

    private fun toast(text: String) {
        if (text.isNotEmpty()) Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    override fun onResume() {
        super.onResume()
        // This is paired with negativeBus in onPause, so the bus that setViews listens to is
        // active only while the screen is in front.
        ChatMessageHandler.activeBus()
    }

    override fun onPause() {
        super.onPause()
        ChatMessageHandler.negativeBus()
        // The draft is read from the input before saveDraft, so the stored value is what is typed
        // now.
        viewModel.draft = input.text.toString()
        viewModel.saveDraft()
    }
}
