/*
 * Names the keys of a Google web API JSON reply (status, results, error message) and the values
 * its status field can hold.
 */
package im.map.http.api.google

object GoogleNetWorkTag{
    const val STATUS = "status"
    const val RESULTS = "results"
    const val ERROR_MESSAGE = "error_message"

    const val OK = "OK"
    const val ZERO_RESULTS = "ZERO_RESULTS"
    const val OVER_QUERY_LIMIT = "OVER_QUERY_LIMIT"
    const val REQUEST_DENIED = "REQUEST_DENIED"
    const val INVALID_REQUEST = "INVALID_REQUEST"
    const val UNKNOWN_ERROR = "UNKNOWN_ERROR"
}
