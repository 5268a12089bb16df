/*
 * Carries the chosen country and the typed phone number between login pages; it is Serializable,
 * so it fits in Intent extras.
 */
package lib.chat.model

import java.io.Serializable

/**
 * The country and phone number that a login page holds, passed on between the login pages.
 */
class CountryInfo : Serializable {
    var countryCode: String = ""
    var phoneCode: String = ""
    var name: String = ""
    var telephone: String = ""
}
