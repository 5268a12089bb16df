/*
 * Requests an SMS code through SettingApi and submits a new password with a captcha. Each call
 * returns its response as an ELive<Code>.
 */
package lxtx.im.design.repo

import app.net.ELive
import app.net.toLive
import lib.chat.model.Code
import lib.chat.net.NetClients
import app.im.SettingApi

class UpdatePasswordRepo {

    fun getSMS(countryCode: String, telephone: String, type: Int): ELive<Code> {
        return NetClients.getNET2().create(SettingApi::class)
            .getSMSCode(countryCode, telephone, type)
            .toLive()
    }

    /**
     * newPassword and captcha are nullable and are handed to the API as given, with no check here.
     */
    fun updatePassword(newPassword: String?, captcha: String?): ELive<Code> {
        return NetClients.getNET2().create(SettingApi::class)
            .updatePassword(newPassword, captcha).toLive()
    }
}
