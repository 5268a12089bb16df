/*
 * Makes the strings sent to the server: HMAC-SHA256 signatures over request params, keyed by a
 * setting, and upper-case MD5 hashes of passwords. Example: params {"a"="1", "b"="2"} are signed
 * as the text "a=1&b=2".
 */
package lib.chat.location

import lib.chat.Constants
import lib.chat.crypto.EncryptUtils

/**
 * Request signatures and password hashes sent to the server.
 */
object PasswordEncoder {
    /**
     * Looked up through Constants.setting on every read of KEY, so a changed setting applies from
     * the next signature.
     */
    private const val KEY_PROPERTY = "chat.sign.key"

    // Development default only; a real build sets chat.sign.key.
    private const val DEV_KEY = "dev-only-sign-key"

    /**
     * Signing key, sent as the "signKey" param; a setting (system property chat.sign.key).
     */
    val KEY: String
        get() = Constants.setting(KEY_PROPERTY, DEV_KEY)

    /**
     * Signature of params in their iteration order (callers pass a sorted map): "k1=v1&k2=v2"
     * as HMAC-SHA256 with [KEY], upper-case hex.
     */
    fun encode(params: Map<String, String>): String =
        EncryptUtils.encodeSha256(params.entries.joinToString("&") { "${it.key}=${it.value}" }, KEY)

    /**
     * Password hash as upper-case MD5 hex; "" for a null or empty password.
     */
    fun encode(password: String?): String = EncryptUtils.doEncryptMD5ToString(password)

    /**
     * Pay passwords take exactly the same MD5 form as login passwords.
     */
    fun payPwdEncrypt(password: String?): String = encode(password)
}
