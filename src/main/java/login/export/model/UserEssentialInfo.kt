/*
 * Only avatarUrl starts as empty text; the other fields stay null until set.
 */
package login.export.model

/**
 * What the app shows of any user: account, name, the remark the current user gave them, and the
 * avatar.
 */
class UserEssentialInfo {
    var account: String? = null
    var name: String? = null
    var remarkName: String? = null
    var avatarUrl = ""
}
