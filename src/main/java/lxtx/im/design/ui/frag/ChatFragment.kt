/*
 * Lists conversations through the view model, whose itemClick, itemLongClick and popWindowShow
 * values connect the list to this fragment. A tap routes by chatType to the matching screen. A
 * long press builds a bottom menu whose pin and delete actions call services or the view model,
 * and closing that menu resets popWindowShow. Bus events also feed the list, with read receipts
 * updating message status in place. The scanner's body sits both in openScanner and in call.
 */
package lxtx.im.design.ui.frag

import android.Manifest
import app.im.util.MessageUtil
import lib.chat.Bus
import lib.chat.BuryPointConstants
import lib.chat.ChatBus
import lib.chat.sp.SpApp
import lib.chat.ui.frag.BaseListFrag
import lib.chat.view.HorizontalDivider
import lxtx.im.app.R
import lxtx.im.design.ui.activity.ChatListSearchActivityCreator
import lxtx.im.design.ui.activity.NoticeActivity
import lxtx.im.design.ui.activity.ServiceNotifyActivity
import lxtx.im.design.ui.activity.chat.BuyerChatActivityCreator
import lxtx.im.design.ui.activity.chat.ChatActivityCreator
import lxtx.im.design.ui.activity.chat.MerchantChatActivityCreator
import lxtx.im.design.ui.activity.exchange.ComplaintListActivity
import lxtx.im.design.ui.activity.scan.ScanActivityCreator
import lxtx.im.design.ui.dialog.ChoiceMoneyDialog
import lxtx.im.design.ui.dialog.CommonBottomDialog
import lxtx.im.design.viewModel.ChatListFragViewModel
import lxtx.im.model.ChatList
import lxtx.im.model.User
import lxtx.im.model.message.ReadMessageMessage
import lxtx.im.model.message.content.EncryptContent
import lxtx.im.service.CommonServiceCreator
import org.aspectj.lang.JoinPoint
import vaop.annotation.Permission
import vector.analytics.ActivityLogger
import vector.ext.launchActivity
import vector.fit.DensityConverter

/**
 * The chat tab: the conversation list, pinned ones first, with search, the "more" menu and a
 * long-press menu to pin or delete a conversation.
 */
class ChatFragment : BaseListFrag<ChatListFragViewModel>() {

    /**
     * Coin picker for a scanned transfer code that accepts several coins (bus event 133).
     */
    val choiceMoneyDialog: ChoiceMoneyDialog by lazy { ChoiceMoneyDialog(requireActivity()) }

    /** A long press opens the menu of the conversation. */
    override val enableLongClick = true

    override fun initNavBar() {
        navBar.left.addText(R.string.tab_chat, R.color.black, DensityConverter.dp(20), bold = true)
        val right = navBar.right
        right.addIcon(R.drawable.nav_bar_ic_search) {
            ActivityLogger.onEvent(requireContext(), BuryPointConstants.CHAT_SEARCH)
            ChatListSearchActivityCreator.create().get(requireContext())
        }
        right.addIcon(R.drawable.nav_bar_ic_add) { ChatFragmentShowPopupMenu(right, this).invoke() }
    }

    override fun setViews() {
        super.setViews()
        addItemDecoration(HorizontalDivider.build(ChatFragmentConfigureDivider))

        // Each tapped row arrives as its ChatList, and openChat picks the screen from its
        // chatType.
        viewModel.itemClick.observe(this) { openChat(it) }
        viewModel.itemLongClick.observe(this) { view ->
            val item = view.tag as? ChatList
            // The long-pressed view carries its row in its tag; without one no menu opens and
            // popWindowShow is reset at once, as a dismissed menu would do.
            if (item == null) {
                viewModel.popWindowShow.value = false
            } else {
                showItemMenu(item)
            }
        }
        viewModel.setData()

        // A scanned transfer code: one coin opens the transfer, several offer the coin picker.
        Bus.bus.with(this).filter(133).subscribe(ChatFragmentOnBusEvent(this))

        // Read receipts mark the last message of their conversations as read.
        ChatBus.bus.with(this).filter(96).subscribe {
            // Payloads of any other type on event 96 are dropped.
            val message = it.any as? ReadMessageMessage ?: return@subscribe
            // Every listed mid is set to STATUS_READ in one batch call.
            viewModel.setMessageStatusBatch(message.mids, STATUS_READ)
        }
    }

    /**
     * Opens the conversation: notices, service notifications and complaints have their own
     * screens, exchange orders their order chats, every other type the chat screen.
     */
    private fun openChat(it: ChatList) {
        // Types 2, 3 and 6 open fixed screens with no arguments; 4 and 5 open the buyer and
        // merchant order chats; 0, 1 and any unknown type fall through to the general chat.
        when (it.chatType) {
            2 -> launchActivity(ServiceNotifyActivity::class)
            3 -> launchActivity(ComplaintListActivity::class)
            6 -> launchActivity(NoticeActivity::class)
            // A null name or account is passed on as an empty string rather than stopping here.
            4 -> BuyerChatActivityCreator.create(it.name ?: "", it.senderAccountId ?: "", false, it.chatType)
                .unreadMessageCount(it.unreadNum)
                .start(requireContext())
            5 -> MerchantChatActivityCreator.create(it.name ?: "", it.senderAccountId ?: "", false, it.chatType)
                .unreadMessageCount(it.unreadNum)
                .start(requireContext())
            else -> ChatActivityCreator.create(
                it.name ?: "",
                it.senderAccountId ?: "",
                it.chatType == 1,
                it.chatType
            )
                .isEncryptChat(it.encrypt)
                .encryptChatCancelled(it.encryptStatus == 30)
                .oppositePublicKey(it.publicKey)
                .encryptKey(it.encryptKey)
                .groupMember(it.groupMemberNum.toString())
                .burnTime(it.burnTime)
                .draft(it.draft)
                .yxGroupId(it.yxGroupId)
                .oppositeHeadUrl(it.headerUrl)
                .knownGameStatus(it.knownGameStatus)
                .unreadMessageCount(it.unreadNum)
                .get(requireContext())
        }
    }

    /**
     * Pin or unpin (plain 1:1 and group chats only) and delete. The list is redrawn when the menu
     * closes, through popWindowShow.
     */
    private fun showItemMenu(item: ChatList) {
        // Encrypted rows and types other than 0 and 1 get no pin entry, while delete is always
        // offered; an encrypted chat of type 0 shows only delete and cancel.
        val canPin = !item.encrypt && (item.chatType == 0 || item.chatType == 1)
        val dialog = CommonBottomDialog.build(requireContext()) {
            if (canPin) {
                // The label follows the current state and pin receives its inverse, so a pinned
                // row offers unpin.
                addMenu(if (item.top) R.string.chat_list_cancel_top else R.string.chat_list_top) {
                    pin(item, !item.top)
                }
            }
            addMenu(R.string.chat_delete) { delete(item) }
            setCancel(R.string.cancel)
        }
        // Every dismissal, however caused, clears popWindowShow.
        dialog.setOnDismissListener { viewModel.popWindowShow.value = false }
        dialog.show()
    }

    private fun pin(item: ChatList, top: Boolean) {
        // Without an account id there is nothing to address, so nothing is sent.
        val id = item.senderAccountId ?: return
        // Groups are pinned through the group id with service 5, and friends through the friend
        // account with service 4, whose flag travels as the text true or false.
        if (item.chatType == 1) {
            CommonServiceCreator.create(5).groupId(id).groupFlag(top).get(requireContext())
        } else {
            CommonServiceCreator.create(4).friendAccount(id).flag(top.toString()).get(requireContext())
        }
    }

    /**
     * Deleting an encrypted chat also tells the other side that it ended: the notice carries our
     * key, which names the chat there, and theirs, which they check against their own.
     */
    private fun delete(item: ChatList) {
        val account = item.senderAccountId
        // Only encrypted one-to-one rows with an account send the exit notice; every row is then
        // deleted from the list.
        if (item.encrypt && item.chatType == 0 && account != null) {
            val content = EncryptContent().apply {
                // Our key is read from SpApp for the signed-in account; the opposite key is the
                // one stored on the row.
                encryptKey = SpApp.getEncryptKey(User.get().account)
                oppositeEncryptKey = item.encryptKey
            }
            // The content goes as JSON built by MessageUtil, and doAction starts the request.
            viewModel.exitEncryptChat(account, MessageUtil.contentToJson(content)).doAction()
        }
        viewModel.deleteItem(item)
    }

    /**
     * The scanner opens with argument 0; call holds the same body, so both must change together.
     */
    @Permission(Manifest.permission.CAMERA, messageId = R.string.request_camera)
    fun openScanner() {
        ScanActivityCreator.create(0).get(requireContext())
    }

    companion object {
        /**
         * Chat list status of a last message the other side has read.
         */
        private const val STATUS_READ = 4

        /**
         * Body of [openScanner], run by the permission advice once the camera is granted.
         */
        @JvmStatic
        fun call(fragment: ChatFragment, joinPoint: JoinPoint) {
            ScanActivityCreator.create(0).get(fragment.requireContext())
        }
    }
}
