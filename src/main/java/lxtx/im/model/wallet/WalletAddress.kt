/*
 * All fields are text; addressLabel is the only nullable one and starts null.
 */
package lxtx.im.model.wallet

/** A saved or generated coin address; addressLabel names the receipt address. */
class WalletAddress {
    var id = ""
    var name = ""
    var address = ""
    var remarks = ""
    var iconUrl = ""
    var addressLabel: String? = null
}
