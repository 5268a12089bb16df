/*
 * Tells which servers are in use, by checking SpApp's stored IP config at each call.
 */
package lib.chat.env

import lib.chat.sp.SpApp

/**
 * Which servers the app talks to: the built-in ones, or a test server chosen on the debug screen
 * (kept by SpApp as an IPConfig).
 */
enum class ChatEnvironment {
    RELEASE,
    TEST;

    companion object {
        /**
         * Any stored config, whatever its content, gives TEST.
         */
        fun current(): ChatEnvironment = if (SpApp.getIpConfig() != null) TEST else RELEASE
    }
}
