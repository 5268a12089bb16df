/*
 * Serializable coin id and name, both empty by default.
 */
package lxtx.im.model.wallet

import java.io.Serializable

/** A coin that YuEBao accepts. */
class VirtualInfo : Serializable {
    var coinId = ""
    var coinName = ""
}
