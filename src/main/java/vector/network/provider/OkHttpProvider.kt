/*
 * Turns a Request into a Task that runs on one shared OkHttpClient, picking the task type from the
 * request's method. The constructor is private, so instances come only from Builder, which
 * forwards timeouts and interceptors to an OkHttp client builder. Every task made by one provider
 * uses that provider's client.
 */
package vector.network.provider

import app.net.Provider
import app.net.Task
import eth.model.Body
import eth.model.Request
import vector.network.okhttp.task.DownloadTask
import vector.network.okhttp.task.GetTask
import vector.network.okhttp.task.PostTask
import vector.network.okhttp.task.UploadTask
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient

class OkHttpProvider private constructor(private val httpClient: OkHttpClient) : Provider {

    override fun <T : Any?> createTask(request: Request): Task<T> {
        // The when has no else branch, so each Body value needs its own case here.
        return when(request.method){
            Body.GET -> GetTask(httpClient, request)

            Body.POST -> PostTask(httpClient, request)

            Body.UPLOAD -> UploadTask(httpClient, request)

            Body.DOWNLOAD -> DownloadTask(httpClient, request)
        }
    }

    /**
     * 显式定义一些常用属性,方便设置
     */
    class Builder {
        /**
         * The OkHttp builder is created on first use and then shared by all the setter calls of
         * this Builder.
         */
        private val builder by lazy { OkHttpClient.Builder() }

        fun connectTimeout(timeout: Long, unit: TimeUnit): Builder {
            return apply {
                builder.connectTimeout(timeout, unit)
            }
        }

        fun readTimeout(timeout: Long, unit: TimeUnit): Builder {
            return apply {
                builder.readTimeout(timeout, unit)
            }
        }

        fun writeTimeout(timeout: Long, unit: TimeUnit): Builder {
            return apply {
                builder.writeTimeout(timeout, unit)
            }
        }

        /**
         * Interceptors add up in call order and are never replaced.
         */
        fun addInterceptor(interceptor: Interceptor): Builder {
            return apply {
                builder.addInterceptor(interceptor)
            }
        }

        fun build(): OkHttpProvider {
            // Each call builds a new client from the settings gathered so far.
            return OkHttpProvider(builder.build())
        }
    }
}
