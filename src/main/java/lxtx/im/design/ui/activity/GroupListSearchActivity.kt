/*
 * Search screen for groups; clicking a result opens that group's chat in group mode, with its
 * member count, yxGroupId and any saved draft.
 */
package lxtx.im.design.ui.activity

import inject.annotation.creator.Creator
import app.im.db.Db
import lxtx.im.design.ui.activity.chat.ChatActivityCreator
import lxtx.im.design.ui.activity.search.SearchBaseActivity
import lxtx.im.design.viewModel.GroupListSearchViewModel

@Creator
class GroupListSearchActivity : SearchBaseActivity<GroupListSearchViewModel>() {

    override fun setViews() {
        super.setViews()

        val viewModel = getViewModel()
        viewModel.itemClickEvent().observe(this) {
            // Reuses the unsent draft stored on the group's chat list entry; a missing entry or
            // draft gives an empty string.
            val draft = Db.withChatListDao { findChatList(it.groupId, false, "", 1) }?.draft ?: ""
            // 以启动群聊模式进入
            ChatActivityCreator
                .create(it.name, it.groupId, true, 1)
                .groupMember("${it.memberCount}")
                .yxGroupId(it.yxGroupId)
                .draft(draft)
                .get(this)
        }
    }
}
