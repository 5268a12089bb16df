/*
 * Holds one place; because it is Serializable, GeoPoint must be serializable too for it to pass
 * intact. latLng defaults to 0,0 and the texts to null, so a missing field reads as null, not
 * empty.
 */
package im.map.model.map

import im.map.util.GeoPoint
import java.io.Serializable

/**
 * A place: the device's fix, a map centre or a search result. radius (accuracy, metres) and
 * direction (degrees) come only with a fix.
 */
class MapLocationInfo : Serializable {
    var latLng: GeoPoint = GeoPoint(0.0, 0.0)
    /** The place's name, e.g. a building. */
    var addressAlias: String? = null
    var address: String? = null
    var province: String? = null
    var cityName: String? = null
    var district: String? = null
    var radius = 0.0
    var direction = 0.0

    /** One of the user's saved places, and picked in a list; both only on the device. */
    var commonlyLocation = false
    var isSelect = false
}
