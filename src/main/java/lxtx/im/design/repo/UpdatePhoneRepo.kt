/*
 * Requests an SMS code and changes the account's phone number through SettingApi, returning each
 * response as an ELive. Nothing here links the code request to the later change.
 */
package lxtx.im.design.repo

import app.net.ELive
import app.net.toLive
import lib.chat.model.Code
import lib.chat.net.NetClients
import app.im.SettingApi
import lxtx.im.model.User

class UpdatePhoneRepo {

    fun getSMS(countryCode: String, telephone: String, type: Int): ELive<Code> {
        return NetClients.getNET2().create(SettingApi::class)
            .getSMSCode(countryCode, telephone, type)
            .toLive()
    }

    /**
     * The new number comes before its country code here, the reverse of getSMS, so callers must
     * keep the argument order straight.
     */
    fun updatePhone(
        newTelephone: String,
        newCountryCode: String,
        captcha: String
    ): ELive<User> {
        return NetClients.getNET2().create(SettingApi::class)
            .updatePhone(newTelephone, newCountryCode, captcha)
            .toLive()
    }
}
