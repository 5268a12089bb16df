/*
 * Callback for a picked map location, which may be null, plus the query text.
 */
package exchange.impl.design.ui.frag

import im.map.model.map.MapLocationInfo

interface OnClickSearchLocationItemListener {
    fun onClickSearchLocationItem(info: MapLocationInfo?, searchText: String?)
}
