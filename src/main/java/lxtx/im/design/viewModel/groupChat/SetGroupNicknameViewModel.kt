/*
 * Sends a group nickname for a group through GroupRepo and toasts any error, handing the unstarted
 * action back to the page.
 */
package lxtx.im.design.viewModel.groupChat

import app.live.ActionLive
import app.live.onError
import lib.chat.ext.toast
import lib.chat.model.Code
import lib.chat.ui.viewModel.BaseViewModel
import lxtx.im.design.repo.grouprepo.GroupRepo

class SetGroupNicknameViewModel : BaseViewModel() {

    private val repo = GroupRepo()

    /** Not started here: the page starts it with its loading view. */
    fun save(groupId: String, nickname: String): ActionLive<Code> =
        repo.setGroupNickname(groupId, nickname).onError { toast(it) }
}
