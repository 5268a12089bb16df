/*
 * Builds a POST request whose body comes from the request params. They are encoded as a form or as
 * JSON according to contentType, and the request's headers and URL are added first. The finished
 * body is wrapped in ProgressRequestBody so that upload progress reaches onProgress.
 */
package vector.network.okhttp.task

import eth.model.BodyType
import eth.model.Request
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import vector.network.provider.OkHttpRequest
import vector.network.provider.OkHttpRequestBuilder
import vector.network.okhttp.gson
import vector.network.progress.ProgressRequestBody
import java.nio.charset.Charset

class PostTask<T>(httpClient: OkHttpClient, request: Request) : OkHttpTask<T>(httpClient, request) {
    override val realRequest: OkHttpRequest
        get() {
            return OkHttpRequestBuilder().addHeaders(request.headers).requestUrl(request.url).body(request).build()
        }

    private fun OkHttpRequestBuilder.body(requestModel: Request): OkHttpRequestBuilder {
        val body = when (requestModel.contentType) {
            // FORM and DEFAULT both give a url-encoded form; a null params map gives an empty
            // form.
            BodyType.FORM, BodyType.DEFAULT -> {
                FormBody.Builder().add(requestModel.params).build()
            }
            BodyType.JSON -> {
                // Params go through the shared gson instance; a null map turns into the JSON text
                // null.
                val content = gson.toJson(requestModel.params)
                val mediaType = MediaType.parse(BodyType.JSON.value)
                val contentCharset = mediaType?.charset()?.name()
                val charsetName = requestModel.charset?.value
                if (charsetName != null && charsetName != contentCharset) {
                    mediaType?.charset(Charset.forName(charsetName))
                }
                RequestBody.create(
                    mediaType, content
                )
            }
        }
        post(ProgressRequestBody(body, onProgress))
        return this
    }

    private fun FormBody.Builder.add(params: Map<String, Any>?): FormBody.Builder {
        params?.forEach {
            // Each value is added as its toString text, in the map's iteration order.
            add(it.key, it.value.toString())
        }
        return this
    }
}
