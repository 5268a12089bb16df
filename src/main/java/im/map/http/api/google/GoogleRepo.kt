/*
 * Builds complete request URLs for Google Places search, reverse geocoding and directions, then
 * sends each through the shared GOOGLENET client and wraps the reply with toLive. Every method
 * creates a GoogleService from GOOGLENET and hands it the finished URL. Keyword text is
 * URL-encoded as UTF-8, while coordinates, travel mode and page tokens are inserted as given.
 */
package im.map.http.api.google

import app.net.ELive
import app.net.toLive
import im.map.model.result.GoogleRoutePlanningResult
import im.map.model.result.GoogleSearchResult
import im.map.model.result.InverseEocodingResult
import lib.chat.Constants
import java.net.URLEncoder

class GoogleRepo {
    // The web API's host: the setting chat.map.host, else Google's own.
    private val host = Constants.setting("chat.map.host", "https://maps.googleapis.com/")
    private val GOOGLE_NEAR_BY_SEARCH = "${host}maps/api/place/nearbysearch/json?"
    private val GOOGLE_PLACE_SEARCH = "${host}maps/api/place/textsearch/json?"
    private val GOOGLE_SUG_SEARCH = "${host}maps/api/place/findplacefromtext/json?"
    /**
     * Comma-separated field list sent with every find-place request made by sugSearch.
     */
    private val GOOGLE_PLACE_SEARCH_FIELDS = "formatted_address,geometry,icon,id,name,permanently_closed,photos,place_id,plus_code,types"

    private val GOOGLE_INVERSE_EOCODING_SEARCH = "${host}maps/api/geocode/json?"

    private val GOOGLE_ROUTE_PLANNING = "${host}maps/api/directions/json?"


    //poi
    fun  poiNearSearch(location:String, radius:Int = 10000, pageToken:String?, keyWord:String = "") : ELive<GoogleSearchResult> {
        // A null or empty token leaves the parameter out, so the first page is fetched; passing
        // the token from an earlier reply asks for the following page.
        val pageParam = if(pageToken.isNullOrEmpty()) "" else "&pagetoken=$pageToken"
        // An empty keyword asks for every place in the radius.
        val keyWordParam = if(keyWord.isEmpty()) "" else "&keyword=${URLEncoder.encode(keyWord, "UTF-8")}"
        // Location is inserted verbatim, so it must already be "lat,lng" text; for example
        // "1.0,2.0" with no token or keyword gives location=1.0,2.0&radius=10000 followed by the
        // key.
        val url = "$GOOGLE_NEAR_BY_SEARCH" + "location=$location&radius=$radius$pageParam$keyWordParam&key=YOUR_GOOGLE_API_KEY"
        return GOOGLENET.create(GoogleService::class).nearBySearch(url).toLive()
    }

    //关键词搜索
    fun placeSearch(keyWord:String, pageToken: String?) : ELive<GoogleSearchResult>{
        val pageParam = if(pageToken.isNullOrEmpty()) "" else "&pagetoken=$pageToken"
        // The query parameter is always sent, even when the keyword is empty.
        val url = "$GOOGLE_PLACE_SEARCH" + "query=${URLEncoder.encode(keyWord, "UTF-8")}$pageParam&key=YOUR_GOOGLE_API_KEY"
        return GOOGLENET.create(GoogleService::class).placeSearch(url).toLive()
    }

    ////联想
    fun sugSearch(keyWord:String) : ELive<GoogleSearchResult>{
        // inputtype=textquery makes the API treat the input as free text rather than a phone
        // number.
        val url = "$GOOGLE_SUG_SEARCH" + "input=${URLEncoder.encode(keyWord, "UTF-8")}&fields=${GOOGLE_PLACE_SEARCH_FIELDS}&inputtype=textquery&key=YOUR_GOOGLE_API_KEY"
        return GOOGLENET.create(GoogleService::class).sugSearch(url).toLive()
    }

    ////线路规划
    fun routePlanning(stLat:Double, stLon:Double, endLat:Double, endLon:Double, mode:String) : ELive<GoogleRoutePlanningResult>{
        // Doubles print through toString, so stLat 1.5 and stLon 2.5 give origin=1.5,2.5; mode
        // goes in unencoded.
        val url = "$GOOGLE_ROUTE_PLANNING" + "origin=${stLat},${stLon}&destination=${endLat},${endLon}&mode=$mode&key=YOUR_GOOGLE_API_KEY"
        return GOOGLENET.create(GoogleService::class).routePlanning(url).toLive()
    }

    ////反向地址解析
    fun inverseEocodingSearch(lat:Double, lon:Double) : ELive<InverseEocodingResult>{
        // Latitude comes before longitude, so lat 1.5 and lon 2.5 give latlng=1.5,2.5.
        val url = "$GOOGLE_INVERSE_EOCODING_SEARCH" + "latlng=${lat},${lon}&key=YOUR_GOOGLE_API_KEY"
        return GOOGLENET.create(GoogleService::class).inverseEocodingSearch(url).toLive()
    }

}
