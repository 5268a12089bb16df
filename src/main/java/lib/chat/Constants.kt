/*
 * Reads server settings at each access, so a property set later applies on the next read. HOST
 * prefers the host stored on the settings screen over the system property.
 */
package lib.chat

import lib.chat.sp.SpApp

/**
 * Server addresses and the request-envelope AES key are settings, not code: each is read from a
 * system property (set with -D or System.setProperty before the first request).
 *
 * - chat.host: API base URL, e.g. the server chosen on the IP settings screen
 * - chat.file.host: base URL of uploaded files (default: chat.host)
 * - chat.invite.host: base URL of the invite service (default: chat.host)
 * - chat.map.host: base URL of the places web API the map searches (default: Google's)
 * - chat.api.key / chat.api.iv: AES key and IV of the request envelope, 16 ASCII characters each
 */
object Constants {
    private const val HOST_PROPERTY = "chat.host"
    private const val FILE_HOST_PROPERTY = "chat.file.host"
    private const val INVITE_PROPERTY = "chat.invite.host"
    private const val API_KEY_PROPERTY = "chat.api.key"
    private const val API_IV_PROPERTY = "chat.api.iv"

    // Development defaults only; a real build sets chat.api.key and chat.api.iv.
    private const val DEV_API_ENCRYPT_KEY = "dev-only-aes-key"
    private const val DEV_API_ENCRYPT_IV = "dev-only-aes-iv!"

    /**
     * API base URL ending with "/", or "" while unset; API paths such as "api/v1/..." are
     * appended to it.
     */
    val HOST: String
        get() = withSlash(storedHost() ?: setting(HOST_PROPERTY, ""))

    /**
     * Unlike HOST and INVITE, no slash is added to a chat.file.host value; unset, it falls back to
     * HOST, which already has one.
     */
    val baseUrl: String
        get() = setting(FILE_HOST_PROPERTY, HOST)

    val INVITE: String
        get() = withSlash(setting(INVITE_PROPERTY, HOST))

    val API_ENCRYPT_KEY: String
        get() = setting(API_KEY_PROPERTY, DEV_API_ENCRYPT_KEY)

    val API_ENCRYPT_IV: String
        get() = setting(API_IV_PROPERTY, DEV_API_ENCRYPT_IV)

    /**
     * A blank property counts as unset.
     */
    internal fun setting(name: String, default: String): String =
        System.getProperty(name)?.trim()?.takeIf { it.isNotEmpty() } ?: default

    /**
     * The server stored on the IP settings screen wins over chat.host; none is read while
     * preferences are unavailable (plain JVM tests).
     */
    private fun storedHost(): String? =
        runCatching { SpApp.getIpConfig()?.host?.trim()?.takeIf { it.isNotEmpty() } }.getOrNull()

    /**
     * An empty value stays empty, so an unset HOST reads "" rather than "/". For example, "api"
     * becomes "api/".
     */
    private fun withSlash(url: String): String =
        if (url.isEmpty() || url.endsWith("/")) url else "$url/"
}
