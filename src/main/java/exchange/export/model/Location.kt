/*
 * Serializable holder of one place: its coordinates, the path of its saved map snapshot and its
 * name, all kept as strings that start out empty.
 */
package exchange.export.model

import java.io.Serializable

/**
 * A place of a merchant or one shared in a chat; locationUrl is the path of a saved map snapshot
 * of it, address the place's name.
 */
class Location : Serializable {
    var latitude = ""
    var longitude = ""
    var locationUrl = ""
    var address = ""
}
