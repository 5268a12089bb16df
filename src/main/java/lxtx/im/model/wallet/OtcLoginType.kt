/*
 * url is the only field and starts null.
 */
package lxtx.im.model.wallet

/** Where to log in to the OTC service: a web page, or none when url is null. */
class OtcLoginType {
    var url: String? = null
}
