/*
 * Holds one backend setting; freePay stays false until the reply sets it.
 */
package lxtx.im.model

/** Per-user settings from the backend; freePay is true when small payments need no password. */
class UserConfig {
    var freePay = false
}
