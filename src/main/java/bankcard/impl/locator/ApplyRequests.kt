/*
 * Builds the terms page address by appending a fixed relative path to Constants.HOST.
 */
package bankcard.impl.locator

import lib.chat.Constants

/**
 * Pages of the card application that are shown on the web.
 */
object ApplyRequests {

    private const val SERVICE_TERMS = "wwwapp/bank-card-service.html"

    /**
     * Address of the card's service terms, under the app host (a setting).
     */
    fun route(): String = Constants.HOST + SERVICE_TERMS
}
