/*
 * Sends a language change to the settings API and routes the response through liveChangeLanguage,
 * the instance getLiveChangeLanguage returns.
 */
package lxtx.im.design.repo.setting

import app.net.toLive
import lib.chat.model.Code
import lib.chat.net.NetClients
import app.live.ActionLive
import app.live.Live
import app.im.SettingApi

class LanguageRepo {
    private val liveChangeLanguage = Live<Code>()


    fun getLiveChangeLanguage(): Live<Code> {
        return liveChangeLanguage
    }

    /**
     * The language string goes to the API as given, with no check here.
     */
    fun changeLanguage(language:String): ActionLive<Code> {

        val s = NetClients.getNET2()
        val api = s.create(SettingApi::class)
        val response = api.changeLanguage(language)
        return liveChangeLanguage.execute(response.toLive())
    }
}
