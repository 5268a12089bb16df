/*
 * Runs a language change through the repository, then sets liveChangeSuccess to true or false by
 * outcome and shows a toast on error.
 */
package lxtx.im.design.viewModel.set

import lxtx.im.design.repo.setting.LanguageRepo
import app.live.ActionLive
import app.live.Live
import lib.chat.ext.toast
import lib.chat.model.Code
import lib.chat.ui.viewModel.BaseViewModel
import app.live.onError
import app.live.onSuccess

class LanguageViewModel : BaseViewModel() {
    private val repo= LanguageRepo()

    val liveChangeSuccess = Live<Boolean>()
    /**
     * This value comes straight from the repository, and this class adds no handling to it.
     */
    val liveChangeLanguage= repo.getLiveChangeLanguage()

    /**
     * 修改语言
     */
    fun changeLanguage(language:String):ActionLive<Code> {
        return repo.changeLanguage(language)
            .onSuccess {
            liveChangeSuccess.value=true
        }.onError {
            toast(it)
                liveChangeSuccess.value=false
        }
    }
}
