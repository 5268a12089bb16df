/*
 * Builds a plain GET request: the request's params become query parameters on its URL and its
 * headers are copied over. The class is open so other tasks can reuse this request building.
 */
package vector.network.okhttp.task

import android.net.Uri
import eth.model.Request
import okhttp3.OkHttpClient
import vector.network.provider.OkHttpRequest
import vector.network.provider.OkHttpRequestBuilder

open class GetTask<T>(httpClient: OkHttpClient, request: Request) : OkHttpTask<T>(httpClient, request) {

    private val url: String
        get() {
            val uriBuilder = Uri.parse(request.url).buildUpon()
            uriBuilder.appParam(request.params)
            return uriBuilder.build().toString()
        }

    override val realRequest: OkHttpRequest
        get() {
            // The URL is rebuilt on every read of realRequest; OkHttpTask reads it only once, when
            // its lazy call is first created.
            return OkHttpRequestBuilder().get().requestUrl(url).addHeaders(request.headers).build()
        }

    private fun Uri.Builder.appParam(map: Map<String, Any>?): Uri.Builder {
        if (map != null && map.isNotEmpty()) {
            for (key in map.keys) {
                appendQueryParameter(key, map[key].toString())
            }
        }
        return this
    }
}
