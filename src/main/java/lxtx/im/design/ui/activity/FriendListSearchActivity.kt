/*
 * Friend search screen: a tapped result opens a chat with type 0 and the third flag false. The
 * chat is titled with the remark name when that is non-empty, otherwise with the friend's name.
 */
package lxtx.im.design.ui.activity

import inject.annotation.creator.Creator
import lxtx.im.design.ui.activity.chat.ChatActivityCreator
import lxtx.im.design.ui.activity.search.SearchBaseActivity
import lxtx.im.design.viewModel.FriendListSearchViewModel

@Creator
class FriendListSearchActivity : SearchBaseActivity<FriendListSearchViewModel>() {

    override fun setViews() {
        super.setViews()

        viewModel().itemClick.observe {
            ChatActivityCreator.create(
                    if (it.remarkName.isEmpty()) it.name else it.remarkName,
                    it.friendAccount,
                    false,
                    0
            ).get(this@FriendListSearchActivity)
        }
    }

}
