/*
 * Plain mutable fields: text defaults to empty and flags to false, except the nullable avatar
 * address. The class is open so the app can extend it.
 */
package login.export.model

/**
 * The signed-in user as the login answer gives it; the app's User adds its own settings. SpUser
 * keeps it as JSON, so renaming a field loses its stored value.
 */
open class UserModel {
    /**
     * These default to empty rather than null, so readers can test isEmpty without null checks.
     */
    var account = ""
    var name = ""
    var telephone = ""
    var countryCode = ""
    /** Address of the user's avatar image; null until one is uploaded. */
    var userAvatarUrl: String? = null

    /** Sent with every request. */
    var userToken = ""
    /** Token of the NIM (instant messaging) login. */
    var yxToken = ""

    var payPasswordExist = false
    /** Small payments without the pay password; hasQueryFreePay tells it has been fetched. */
    var freePay = false
    var hasQueryFreePay = false
    /** The coin received payments go to. */
    var receiptCoinId = ""
}
