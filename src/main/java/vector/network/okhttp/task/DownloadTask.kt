/*
 * Builds a GET request for a download: the request's params are added to its URL as query
 * parameters and its headers are copied over. Sending the call and turning the response into a
 * stream are inherited from OkHttpTask.
 */
package vector.network.okhttp.task

import android.net.Uri
import eth.model.Request
import okhttp3.OkHttpClient
import vector.network.provider.OkHttpRequest
import vector.network.provider.OkHttpRequestBuilder

class DownloadTask<T>(httpClient: OkHttpClient, request: Request) : OkHttpTask<T>(httpClient, request) {
    private val url: String
        get() {
            val uriBuilder = Uri.parse(request.url).buildUpon()
            uriBuilder.appParam(request.params)
            return uriBuilder.build().toString()
        }

    override val realRequest: OkHttpRequest
        get() {
            return OkHttpRequestBuilder().get().requestUrl(url).addHeaders(request.headers).build()
        }

    private fun Uri.Builder.appParam(map: Map<String, Any>?): Uri.Builder {
        if (map != null && map.isNotEmpty()) {
            for (key in map.keys) {
                // Each value is sent as its toString text and encoded by appendQueryParameter; a
                // null or empty map leaves the URL as parsed.
                appendQueryParameter(key, map[key].toString())
            }
        }
        return this
    }
}
