/*
 * Declares the shared data that feature modules fetch through the router as one service object.
 */
package lib.chat

import app.live.ActionLive
import lib.chat.model.CountryCode
import login.export.model.UserModel

/**
 * Shared app data for the feature modules, found through the router at "/common/service/api".
 */
interface CommonService {
    /**
     * The country of the given location, or of the device's network when none is given.
     */
    fun getCurrentCountryCode(lat: String?, lon: String?): ActionLive<CountryCode>

    /**
     * The signed-in user.
     */
    fun getUser(): UserModel

    /**
     * The signed-in user as the wallet module reads it.
     */
    val modelWallet: UserModel
        get() = getUser()
}

/**
 * Both aliases are this same interface, so one implementation serves callers of every name.
 */
typealias CommonService2 = CommonService

typealias ModelService = CommonService
