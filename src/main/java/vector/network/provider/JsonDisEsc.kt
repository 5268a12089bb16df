/*
 * Declares short aliases for OkHttp request types and a shared Gson that leaves HTML characters
 * unescaped.
 */
package vector.network.provider

import com.google.gson.Gson
import com.google.gson.GsonBuilder

internal typealias OkHttpRequest = okhttp3.Request

internal typealias OkHttpRequestBuilder = okhttp3.Request.Builder

internal typealias OkHttpResponse = okhttp3.Response

/**
 *Description: 用于外部使用序列化时,可以动态生成Gson以制定我们想要的逻辑
 */
val jsonDisEsc: Gson by lazy {
    GsonBuilder().disableHtmlEscaping().create()
}
