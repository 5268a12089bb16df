/*
 * String codes for request outcomes, plus the status values the Google Places web API returns in
 * its JSON, kept together so callers can compare against one shared set.
 */
package im.map.http

object ApiConstant {
    const val CODE_NO_NET_WORK = "code_no_net_work"
    const val CODE_UN_KNOW_ERROR = "code_un_know_error"
    const val CODE_SERVICE_ERROR = "code_service_error"
    const val CODE_RESULT_OK = "code_result_ok"
    
    /**
     * These must match the web API's status text exactly, case included.
     */
    const val GOOGLE_PLACES_OK = "OK"
    const val GOOGLE_PLACES_ZERO_RESULTS = "ZERO_RESULTS"
    const val GOOGLE_PLACES_ERROR_OVER_QUERY_LIMIT = "OVER_QUERY_LIMIT"
    const val GOOGLE_PLACES_ERROR_REQUEST_DENIED = "REQUEST_DENIED"
    const val GOOGLE_PLACES_ERROR_INVALID_REQUEST = "INVALID_REQUEST"
    const val GOOGLE_PLACES_ERROR_UN_KNOWN_ERROR = "UNKNOWN_ERROR"
}
