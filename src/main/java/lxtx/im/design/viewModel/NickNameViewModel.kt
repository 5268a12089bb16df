/*
 * Checks the nickname typed into liveInput and sends it through NickNameRepo. The local User is
 * changed and saved only after the server accepts the new name.
 */
package lxtx.im.design.viewModel

import app.net.ELive
import lib.chat.ext.toast
import lib.chat.model.Code
import lib.chat.ui.viewModel.BaseViewModel
import app.live.Live
import app.live.onError
import app.live.onSuccess
import lxtx.im.app.R
import lxtx.im.design.repo.NickNameRepo
import lxtx.im.model.User
import vector.util.Res

/**
 * 修改昵称的ViewModel
 */
class NickNameViewModel : BaseViewModel() {

    val repo: NickNameRepo = NickNameRepo()
    val liveInput: Live<String> = Live()

    /**
     * 更新用户昵称
     */
    fun resetName(): ELive<Code>? {
        // Input made only of spaces counts as empty, so a toast is posted and null is returned;
        // callers must handle getting no request back.
        if (liveInput.value?.trim().isNullOrEmpty()) {
            liveToast.setValue(Res.getString2(R.string.me_nickname_nor))
            return null
        }
        // The check above trims the text, but the value sent is the untrimmed one.
        return repo.updateUserName(liveInput.value).onSuccess {
            val user = User.get()
            // liveInput is read again when the request succeeds, so it stores whatever the field
            // holds at that moment.
            liveInput.value?.let {
                user.name = it
            }
            user.update()
        }.onError {
            toast(it)
        }
    }

}
