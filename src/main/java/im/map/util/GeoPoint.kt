package im.map.util

import java.io.Serializable

/** A latitude/longitude pair independent of the map SDK in use. */
data class GeoPoint(var latitude: Double, var longitude: Double) : Serializable
