package im.map.http.api.google

import eth.annotation.method.type.Get
import eth.annotation.param.Url
import im.map.model.result.GoogleRoutePlanningResult
import im.map.model.result.GoogleSearchResult
import im.map.model.result.InverseEocodingResult
import io.reactivex.Observable

/**
 * Google Maps web APIs through GOOGLENET. GoogleRepo builds each full URL, query and key included,
 * so every call is a GET of that URL.
 */
interface GoogleService {

    /**
     * 附近地点 (place/nearbysearch)
     */
    @Get
    fun nearBySearch(@Url url: String): Observable<GoogleSearchResult>

    /**
     * 关键词搜索 (place/textsearch)
     */
    @Get
    fun placeSearch(@Url url: String): Observable<GoogleSearchResult>

    /**
     * 联想 (place/findplacefromtext)
     */
    @Get
    fun sugSearch(@Url url: String): Observable<GoogleSearchResult>

    /**
     * 线路规划 (directions)
     */
    @Get
    fun routePlanning(@Url url: String): Observable<GoogleRoutePlanningResult>

    /**
     * 反向地址解析 (geocode)
     */
    @Get
    fun inverseEocodingSearch(@Url url: String): Observable<InverseEocodingResult>
}
