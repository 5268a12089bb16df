/*
 * Sends group rename requests through GroupReNameRepo, sets liveSendRename to 1 on success and
 * shows a toast on error, and holds the edited name in liveGroupName.
 */
package lxtx.im.design.viewModel.groupChat

import app.net.ELive
import app.live.Live
import app.live.success
import lib.chat.ext.toast
import lib.chat.model.Code
import lib.chat.ui.viewModel.BaseViewModel
import lxtx.im.design.repo.grouprepo.GroupReNameRepo

class GroupReNameViewModel : BaseViewModel() {

    private val groupRenameRepo = GroupReNameRepo()

    val liveSendRename = Live<Int>()

    val liveGroupName = Live<String>()

    /**
     * Returns the repo's own ELive, so callers can attach handlers beside the ones registered
     * here.
     */
    fun sendRename(message: String, name: String): ELive<Code> {

        val observableLive = groupRenameRepo.sendRename(message, name)

        observableLive

                .success {
                    // 1 marks a successful rename
                    liveSendRename.value = 1
                }
                .error {
                    toast(it)
                }

        return observableLive
    }

    fun setGroupName(name: String) {

        // Trims surrounding whitespace, so "  Team " reaches observers as "Team".
        liveGroupName.value = name.trim()
    }

}
