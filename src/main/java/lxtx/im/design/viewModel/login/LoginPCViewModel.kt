/*
 * Backs the PC-login confirmation screen. setPlatformType turns a numeric type into a platform
 * label, and loginConfirm sends a token through LoginRepo and toasts errors.
 */
package lxtx.im.design.viewModel.login

import app.chat.design.repo.login.LoginRepo
import lxtx.im.app.R
import app.live.ActionLive
import app.live.Live
import lib.chat.ext.toast
import lib.chat.model.Code
import lib.chat.ui.viewModel.BaseViewModel
import vector.util.Res

class LoginPCViewModel : BaseViewModel() {

    val repo = LoginRepo()
    val livePlatform = Live<String>()
    fun setPlatformType(type: Int) {
        // Type 1 gives the Mac label, and every other value, 0 included, gives Windows.
        livePlatform.value = if(type == 1) Res.getString2(R.string.login_pc_mac) else Res.getString2(R.string.login_pc_windows)
    }

    val liveLoginPc = repo.loginPCLive

    fun loginConfirm(token: String): ActionLive<Code> {
        return repo.loginPC(token).error { toast(it) }
    }
}
