/*
 * Starts one shared server the first time backend is read and points the app's host properties at
 * it. registered creates accounts through the app's real SMS and register calls.
 */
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
        // Both properties must be set before the app first reads them, so tests touch backend
        // before any network call.
        Backend().start().also { System.setProperty("chat.host", it.url); System.setProperty("chat.map.host", it.url) }
    }

    /** The account of a phone number in China ("CN", the country mark the app sends), registered once through the app's own client. */
    fun registered(phone: String, password: String): Account {
        // An already registered phone is returned as it is, so tests can call this again and
        // again.
        backend.accounts.byPhone("CN", phone)?.let { return it }
        NET.create(SettingApi::class).getSMSCode("CN", phone, SMSCodeType.TYPE_REGISTER).blockingFirst()
        // The code sent by the previous call is read straight from the server, so the test needs
        // no real SMS.
        val code = backend.accounts.smsCode("CN", phone)!!
        NET.create(RegisterApi::class).sendRegister(PasswordEncoder.encode(password), phone, "CN", code).blockingFirst()
        return backend.accounts.byPhone("CN", phone)!!
    }
}
