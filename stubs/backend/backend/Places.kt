// Stand-in for the places web API the app's map searches (nearby and keyword search, geocoding of
// a point), which can't be had here: the places a test registers, answered in the web API's JSON
// at the paths the app asks (the app's chat.map.host setting points at this backend).
package backend

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/** A named place at a point; [city] names the locality geocoding answers for points near it. */
class Place(val name: String, val address: String, val latitude: Double, val longitude: Double, val city: String)

class Places(private val backend: Backend) {
    private val places = java.util.concurrent.CopyOnWriteArrayList<Place>()
    private val gson = Gson()

    fun add(name: String, address: String, latitude: Double, longitude: Double, city: String): Place =
        Place(name, address, latitude, longitude, city).also { places.add(it) }

    fun install() {
        backend.raw("maps/api/") { answer(it) }
    }

    private fun answer(exchange: HttpExchange) {
        // No key parameter is checked here, whereas Google's web API refuses a request without a
        // valid key with REQUEST_DENIED.
        val query = backend.form(exchange.requestURI.rawQuery ?: "")
        val path = exchange.requestURI.path.removePrefix("/maps/api/")
        val body: Map<String, Any?> = when (path) {
            "place/nearbysearch/json" -> {
                val (lat, lng) = point(query["location"])
                val radius = query["radius"]?.toDoubleOrNull() ?: 10000.0
                // Results are always sorted by distance, with 10000 m when radius is absent;
                // Google ranks by prominence by default.
                page(places.filter { metres(lat, lng, it) <= radius }.sortedBy { metres(lat, lng, it) }, query["pagetoken"])
            }
            "place/textsearch/json" -> {
                val words = query["query"].orEmpty().lowercase().split(' ').filter { it.isNotEmpty() }
                page(places.filter { p -> words.all { "${p.name} ${p.address} ${p.city}".lowercase().contains(it) } }, query["pagetoken"])
            }
            "geocode/json" -> {
                val (lat, lng) = point(query["latlng"])
                val near = places.filter { metres(lat, lng, it) <= 50000 }.minByOrNull { metres(lat, lng, it) }
                listOfNotNull(near).map {
                    mapOf("formatted_address" to it.address, "address_components" to listOf(
                        mapOf("long_name" to it.city, "types" to listOf("locality", "political"))))
                }.let { results -> mapOf("status" to if (results.isEmpty()) "ZERO_RESULTS" else "OK", "results" to results) }
            }
            else -> mapOf("status" to "INVALID_REQUEST")
        }
        val bytes = gson.toJson(body).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    /** 20 places a page; the next page's token is where it starts. */
    private fun page(found: List<Place>, token: String?): Map<String, Any?> {
        // The token is just the start index and works at once; Google's token is opaque, valid
        // only after a short delay, and stops after 60 results.
        val from = token?.toIntOrNull() ?: 0
        val part = found.drop(from).take(PAGE)
        return mapOf(
            "status" to if (part.isEmpty()) "ZERO_RESULTS" else "OK",
            "results" to part.map {
                mapOf("name" to it.name, "formatted_address" to it.address, "vicinity" to it.address,
                    "geometry" to mapOf("location" to mapOf("lat" to it.latitude, "lng" to it.longitude)))
            },
            "next_page_token" to (from + PAGE).takeIf { it < found.size }?.toString())
    }

    private fun point(text: String?): Pair<Double, Double> {
        val parts = text.orEmpty().split(',')
        return (parts.getOrNull(0)?.toDoubleOrNull() ?: 0.0) to (parts.getOrNull(1)?.toDoubleOrNull() ?: 0.0)
    }

    /** The great-circle distance from the point to the place. */
    private fun metres(lat: Double, lng: Double, place: Place): Double {
        val dLat = Math.toRadians(place.latitude - lat)
        val dLng = Math.toRadians(place.longitude - lng)
        val a = sin(dLat / 2).pow(2) + cos(Math.toRadians(lat)) * cos(Math.toRadians(place.latitude)) * sin(dLng / 2).pow(2)
        return 2 * 6371000 * asin(sqrt(a))
    }

    companion object {
        const val PAGE = 20
    }
}
