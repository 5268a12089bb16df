/*
 * Holds a failure's numeric code, 0 by default, and an optional message.
 */
package im.map

/** Why a map could not be set up: the failure's code and message. */
class MapError {
    var code = 0
    var msg: String? = null
}
