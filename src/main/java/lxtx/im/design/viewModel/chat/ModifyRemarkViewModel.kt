/*
 * Sends a new remark for a friend through ModifyRemarkReo. On success it shows a toast, sets
 * sendRenameLive to true and sends the shown name paired with the account on Bus. Failures reach
 * the cdo block.
 */
package lxtx.im.design.viewModel.chat

import lib.chat.Bus
import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseViewModel
import app.live.Live
import app.live.cdo
import app.live.successMap
import lxtx.im.app.R
import lxtx.im.design.repo.chat.ModifyRemarkReo

class ModifyRemarkViewModel : BaseViewModel() {

    private val repo = ModifyRemarkReo()

    val sendRenameLive = Live<Boolean>()
    val inputContentLive = Live<String>()

    var name: String? = null
    /**
     * The result is returned with the handlers already attached, so callers can observe it too.
     */
    fun sendRename(account: String, name: String?, userName: String?) =
        repo.sendModifyRename(account, name).apply {
            successMap {
                toaster().showToast(R.string.send_success)
                sendRenameLive.value = true
                // A blank remark falls back to the user name
                Bus.bus.send(21, (if (name?.trim().isNullOrEmpty()) userName else name) to account)
            }.cdo {
                toast(it)
            }
        }

}
