/*
 * Three callbacks, one per choice; openMap also receives the chosen MapType.
 */
package lxtx.im.design.ui.dialog

import im.map.MapType

/** What MapOperationOptionsDialog offers: the route there, the street view, or a map app. */
interface MapOperationOptionsListener {
    fun showRoute()

    fun streetView()

    fun openMap(mapType: MapType)
}
