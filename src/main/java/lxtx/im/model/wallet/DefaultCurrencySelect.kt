/*
 * name and code start empty, and select starts false.
 */
package lxtx.im.model.wallet

/** A currency the user can pick as default; select marks the current one. */
class DefaultCurrencySelect {
    var name = ""
    var code = ""
    var select = false
}
