/*
 * Runs a request through OkHttp asynchronously and reports the outcome through the callbacks
 * inherited from Task. Subclasses only supply realRequest. The call is built from it lazily on the
 * first execute or cancel, and that one call is shared by both. Failures are mapped to
 * LiveException or passed on as they are. A response becomes a Response2 whose body holds either a
 * progress-tracking stream or the whole text, chosen by the request method.
 */
package vector.network.okhttp.task

import app.net.Task
import eth.model.Body
import eth.model.LiveException
import eth.model.Request
import eth.model.Response as Response2
import eth.model.ResponseBody2
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Response
import vector.network.provider.OkHttpRequest
import vector.network.provider.OkHttpRequestBuilder
import vector.network.progress.ProgressResponseBody
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.net.UnknownServiceException

abstract class OkHttpTask<T>(httpClient: OkHttpClient, request: Request) : Task<T>(request) {
    private val client: OkHttpClient = httpClient
    protected val httpClient: OkHttpClient
        get() = client
    /**
     * A single call per task, so execute can enqueue it only once, and cancel before execute still
     * builds it from realRequest.
     */
    private val okHttpCall: Call by lazy {
        httpClient.newCall(realRequest)
    }

    final override fun cancel() {
        okHttpCall.cancel()
    }

    final override fun execute() {
        okHttpCall.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // network errors and cancelled calls are both reported with code -9002
                val throwable = if (
                    e is SocketTimeoutException
                    || e is UnknownHostException
                    || e is ConnectException
                    || e is UnknownServiceException
                    || e is SocketException
                ) {
                    LiveException("-9002")
                } else {
                    if (call.isCanceled) {
                        LiveException("-9002")
                    } else {
                        e
                    }
                }
                // onFailure is optional; when it is null the error is dropped.
                onFailure?.invoke(throwable)
            }

            override fun onResponse(call: Call, response: Response) {
                // A response that arrives after cancel is ignored, so no callback fires for it.
                if (call.isCanceled) return
                val responseModel = Response2(request)
                responseModel.body = ResponseBody2()
                val inputStream = response.body()
                // Downloads keep the body open and wrap it so that each read reports progress to
                // onProgress; other methods read the whole body into a string, which also closes
                // it.
                if (request.method == Body.DOWNLOAD) {
                    responseModel.body?.stream =
                        inputStream?.let {
                            ProgressResponseBody(it, onProgress).byteStream()
                        }
                } else {
                    responseModel.body?.content = inputStream?.string()
                }
                // contentLength comes from the response headers and is -1 when the length is
                // unknown.
                responseModel.body?.length = inputStream?.contentLength()
                onResponse(responseModel)
            }
        })
    }

    abstract val realRequest: OkHttpRequest

    /**
     * A null URL leaves the builder's URL unchanged.
     */
    protected fun OkHttpRequestBuilder.requestUrl(url: String?): OkHttpRequestBuilder {
        url?.let {
            url(it)
        }
        return this
    }

    /**
     * addHeader keeps any earlier header with the same name, and each value is sent as its
     * toString text.
     */
    protected fun OkHttpRequestBuilder.addHeaders(headers: Map<String, Any>?): OkHttpRequestBuilder {
        headers?.forEach {
            addHeader(it.key, it.value.toString())
        }
        return this
    }
}
