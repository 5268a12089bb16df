package im.map

import im.map.model.map.MapLocationInfo

/** A place picked in a list of places: its row and the place. */
class MapPoi(val index: Int, val info: MapLocationInfo)
