/*
 * One shared instance whose localCountry reads SpApp on every access and keeps no copy of its own.
 */
package lib.chat.util

import lib.chat.model.CountryInfo
import lib.chat.sp.SpApp

/**
 * The country the user last chose at login, as SpApp keeps it.
 */
class CountryManager private constructor() {

    val localCountry: CountryInfo?
        get() = SpApp.getCountryCode()

    companion object {
        val instance = CountryManager()
    }
}
