package exchange.export.model

import java.io.Serializable

/**
 * A place of a merchant; locationUrl is the path of a saved map snapshot of it.
 */
class Location : Serializable {
    var latitude = ""
    var longitude = ""
    var locationUrl = ""
}
