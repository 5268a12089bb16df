/*
 * Defines three integer platform codes: Mac 0, other 1, Windows 2.
 */
package app.im

object LoginPlatformType {
    const val TYPE_MAC = 0
    const val TYPE_OTHER = 1
    const val TYPE_WINDOWS = 2
}
