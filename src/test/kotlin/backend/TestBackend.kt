package backend

import app.im.RegisterApi
import app.im.SMSCodeType
import app.im.SettingApi
import lib.chat.location.PasswordEncoder
import lib.chat.net.NET

/**
 * The backend stand-in that all tests share: the app reads its host once, so one server serves
 * the whole run, on a free loopback port that the `chat.host` setting points at.
 */
object TestBackend {
    val backend: Backend by lazy {
        Backend().start().also { System.setProperty("chat.host", it.url) }
    }

    /** The account of a phone number (+86), registered once through the app's own client. */
    fun registered(phone: String, password: String): Account {
        backend.accounts.byPhone("86", phone)?.let { return it }
        NET.create(SettingApi::class).getSMSCode("86", phone, SMSCodeType.TYPE_REGISTER).blockingFirst()
        val code = backend.accounts.smsCode("86", phone)!!
        NET.create(RegisterApi::class).sendRegister(PasswordEncoder.encode(password), phone, "86", code).blockingFirst()
        return backend.accounts.byPhone("86", phone)!!
    }
}
