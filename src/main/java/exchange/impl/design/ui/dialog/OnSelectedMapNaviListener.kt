/*
 * Callback receiving the map type chosen in MapNaviDialog.
 */
package exchange.impl.design.ui.dialog

import im.map.MapType

interface OnSelectedMapNaviListener {
    fun onSelectedMapNavi(mapType: MapType)
}
