/*
 * Holds a service notification's fields as strings and turns its status code into web page links.
 * progressUrl picks a details, confirm or relieve page from statusCode, while salaryUrl always
 * points to the salary page. Both build on ApiConfig's base URL and append the token, the language
 * getter's value and an id as query parameters.
 */
package lxtx.im.model.serviceNotify

import java.util.Locale

import app.config.ApiConfig
import app.config.info.AppInfo

import lxtx.im.model.SystemServiceNotify

class SalaryBindingNotify : SystemServiceNotify() {
    var companyName = ""
        set(value) {
            field = value
        }
    var companyId = ""
        set(value) {
            field = value
        }
    var employeesId = ""
        set(value) {
            field = value
        }
    var statusMessage = ""
        set(value) {
            field = value
        }
    var updateTime = ""
        set(value) {
            field = value
        }
    var remark = ""
        set(value) {
            field = value
        }
    var coinName = ""
        set(value) {
            field = value
        }
    var amount = ""
        set(value) {
            field = value
        }
    var salaryId = ""
        set(value) {
            field = value
        }
    var notifyTitle = ""
        set(value) {
            field = value
        }
    var type = ""
        set(value) {
            field = value
        }
    var statusCode = ""
        set(value) {
            field = value
        }

    /**
     * Status codes that statusCode is compared against; they are strings because statusCode holds
     * a String.
     */
    companion object {
        const val STATE_WAIT = "1"
        const val STATE_CONFIRM = "2"
        const val STATE_REJECT = "3"
        const val STATE_PASS = "4"
        const val STATE_REMOVE = "5"
    }

    /**
     * True only when statusCode is exactly "2"; an empty or unknown code gives false.
     */
    val confirm: Boolean
        get() = statusCode == STATE_CONFIRM

    fun progressUrl(token: String): String {
        // Codes "1", "3" and "4" share the details page and "2" opens confirm. Anything else, such
        // as "5", an empty string or an unknown code, falls through to relieve.
        return when (statusCode) {
            STATE_WAIT, STATE_REJECT, STATE_PASS ->
                "${ApiConfig.config.baseUrl()}details?token=$token&language=${language}&id=${employeesId}"
            STATE_CONFIRM ->
                "${ApiConfig.config.baseUrl()}confirm?token=$token&language=${language}&id=${employeesId}"
            else ->
                "${ApiConfig.config.baseUrl()}relieve?token=$token&language=${language}&id=${employeesId}"
        }
    }

    fun salaryUrl(token: String): String {
        // The id here is salaryId rather than employeesId, and companyId is also passed.
        return "${ApiConfig.config.baseUrl()}salary?token=$token&companyId=${companyId}&language=${language}&id=${salaryId}"
    }

    /**
     * Configured app language, or zh_CN when none is set.
     */
    val language: String
        get() {
            val language = AppInfo.info.language()
            // An empty setting falls back to Locale.CHINA, joined as "zh" + "_" + "CN".
            if (language.isEmpty()) {
                val locale = Locale.CHINA
                return "${locale.language}_${locale.country}"
            }
            return language
        }
}
