/*
 * Gson fills it from the JSON, and fields not listed here are ignored. Every level can be null,
 * and a point missing lat or lng reads 0.0.
 */
package im.map.model.result

import com.google.gson.annotations.SerializedName

/** The places web API's answer to a nearby or keyword search. */
class GoogleSearchResult {
    var results: List<Place>? = null

    /** The token of the next page, when there is one. */
    @SerializedName("next_page_token")
    var nextPageToken: String? = null

    /**
     * Only name, formatted_address, vicinity and geometry.location are kept from each place.
     */
    class Place {
        var name: String? = null
        @SerializedName("formatted_address")
        var address: String? = null
        var vicinity: String? = null
        var geometry: Geometry? = null
    }

    class Geometry {
        var location: Point? = null
    }

    class Point {
        var lat = 0.0
        var lng = 0.0
    }
}
