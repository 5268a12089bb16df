/*
 * Requests an SMS code through SettingApi.getSMSCode with country code, phone and a numeric type,
 * running the converted call on smsLive and returning its ActionLive.
 */
package app.chat.design.repo.login

import app.net.toLive
import lib.chat.model.Code
import lib.chat.net.net2
import app.live.ActionLive
import app.live.Live
import app.im.SettingApi

class LoginOtherRepo {
    val smsLive = Live<Code>()

    fun sendSms(countryCode: String?, phoneCode: String?, type: Int?): ActionLive<Code> {
        return smsLive.execute(
            net2.create(SettingApi::class)
                .getSMSCode(countryCode, phoneCode, type)
                .toLive()
        )
    }
}
