/*
 * Search screen over the chat list that reuses the shared search activity and reacts to the row
 * the view model reports as tapped. Chat type 2 opens the service notification screen and type 3
 * opens the complaint list. Every other type opens a chat through the generated creator, carrying
 * that row's encryption, group, draft and unread state.
 */
package lxtx.im.design.ui.activity

import inject.annotation.creator.Creator
import lxtx.im.design.ui.activity.chat.ChatActivityCreator
import lxtx.im.design.ui.activity.exchange.ComplaintListActivity
import lxtx.im.design.ui.activity.search.SearchBaseActivity
import lxtx.im.design.viewModel.ChatListSearchViewModel
import vector.ext.startActivity

@Creator
class ChatListSearchActivity : SearchBaseActivity<ChatListSearchViewModel>() {

    override fun setViews() {
        super.setViews()

        viewModel.itemClick.observe {
            when (it.chatType) {
                2 -> startActivity(ServiceNotifyActivity::class)

                3 -> startActivity(ComplaintListActivity::class)

                else -> {

                    // A null name or sender account becomes an empty string, the third argument is
                    // true only when chatType is 1, and an encryptStatus of 30 marks the encrypted
                    // chat as cancelled.
                    ChatActivityCreator.create(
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
                            .get(this@ChatListSearchActivity)
                }
            }
        }
    }

}
