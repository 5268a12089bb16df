/*
 * Wraps GroupVerifyRepo for the page of a single join request.
 */
package lxtx.im.design.viewModel.groupChat

import app.live.ActionLive
import app.live.execute
import app.live.onError
import app.live.onSuccess
import lib.chat.Bus
import lib.chat.ext.toast
import lib.chat.model.Code
import lib.chat.ui.viewModel.BaseViewModel
import lxtx.im.design.repo.grouprepo.GroupVerifyRepo

/** One join request: agree or refuse it; the notice list reloads on bus event 191. */
class GroupNoticeDetailViewModel : BaseViewModel() {

    private val repo = GroupVerifyRepo()

    fun markRead(id: String) {
        // Started here and not returned, so the page never sees the read mark's result or error.
        repo.read(id).execute()
    }

    /**
     * Unlike markRead this is returned unstarted for the caller to run; errors toast, and only a
     * success posts 191.
     */
    fun answer(id: String, agree: Boolean): ActionLive<Code> =
        repo.agree(id, agree).onSuccess { Bus.bus.send(191) }.onError { toast(it) }
}
