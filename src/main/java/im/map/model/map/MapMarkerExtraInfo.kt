/*
 * latLng stays 0.0, 0.0 until a subclass or a caller sets it.
 */
package im.map.model.map

import im.map.util.GeoPoint
import java.io.Serializable

/**
 * What a map marker stands for. The maps keep it on the marker (Baidu in a Bundle), so subclasses
 * must stay Serializable.
 */
open class MapMarkerExtraInfo : Serializable {
    var latLng: GeoPoint = GeoPoint(0.0, 0.0)
}
