/*
 * Plain holder of the backend's reply; a null list, not an empty one, marks no change.
 */
package lxtx.im.model

import lib.chat.model.CountryCode

/** The country and region codes the backend offers; list is absent when nothing changed. */
class Countries {
    var list: List<CountryCode>? = null
}
