/*
 * SMS steps for recovering the payment password: getSMS requests a code and checkCaptcha checks
 * it, and each returns the server Code as an ELive.
 */
package lxtx.im.design.repo.wallet

import app.net.ELive
import app.net.toLive
import lib.chat.model.Code
import lib.chat.net.NetClients
import app.im.WalletApi
import lxtx.im.model.groupChat.LoginPhoneMessage

/**
 * checkCaptcha sends the int type as a string in bizType, for example 2 as "2", with phone,
 * country code and captcha taken from the message.
 */
class FindPayPwdRepo {
    /**
     * 获取手机验证码
     */
    fun getSMS(countryCode: String, telephone: String, type: Int): ELive<Code> =
        NetClients.NET2(WalletApi::class).getSMS(countryCode, telephone, type).toLive()

    /**
     * 校验短信验证码 手机号
     */
    fun checkCaptcha(message: LoginPhoneMessage, type: Int): ELive<Code> =
        NetClients.NET2(WalletApi::class).checkCaptcha(
            telephone = message.telephone,
            countryCode = message.countryCode,
            captcha = message.captcha,
            bizType = type.toString()
        ).toLive()

}
