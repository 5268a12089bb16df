/*
 * Every flag starts true, so a fresh instance enables all of NIM's handling until a caller turns
 * flags off.
 */
package lib.yx.config

/**
 * How NIM treats one custom message; the flags map onto its CustomMessageConfig.
 */
class MessageConfig {
    var enableHistory = true
    var enableRoaming = true
    var enableSelfSync = true
    var enablePush = true
    var enablePushNick = true
    var enableUnreadCount = true
    var enableRoute = true
    var enablePersist = true
}
