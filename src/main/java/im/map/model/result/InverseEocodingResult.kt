/*
 * Gson maps a reverse-geocoding JSON answer onto these classes, with JSON names bound by
 * SerializedName. Each Address carries its parts so that one part, such as the locality, can be
 * picked by type.
 */
package im.map.model.result

import com.google.gson.annotations.SerializedName

/** The geocoding web API's answer for a point: the addresses there, nearest first. */
class InverseEocodingResult {
    var results: List<Address>? = null

    class Address {
        @SerializedName("formatted_address")
        var address: String? = null
        @SerializedName("address_components")
        var components: List<Component>? = null

        /** The name of the part of the address of the given type (locality, ...). */
        fun component(type: String): String? = components?.firstOrNull { it.types?.contains(type) == true }?.name
    }

    class Component {
        @SerializedName("long_name")
        var name: String? = null
        /**
         * All kinds this part counts as; component matches when any entry equals the asked type.
         */
        var types: List<String>? = null
    }
}
