/*
 * Logs each request and then chooses how its parameters travel. GET and download requests pass
 * through untouched. A request whose custom params set "invite" to "false" is sent as plain JSON,
 * and one with "json" set to "false" goes as a UTF-8 form. Every other request has its params
 * serialized to JSON, AES-encrypted with fixed app constants and sent as a single "requestBody"
 * parameter. The invite flag is tested before the json flag, so a request carrying both is sent as
 * JSON.
 */
package lib.chat.interceptor

import app.net.Eth
import eth.interceptor.Interceptor
import eth.model.BodyType
import eth.model.Encoding
import eth.model.HttpMethod
import eth.model.Request
import eth.model.Response
import lib.chat.Constants
import lib.chat.crypto.EncryptUtils
import lib.chat.net.DebugLogger
import app.build.Logger
import vector.network.provider.jsonDisEsc

/**
 * 加密请求参数
 */
class EncryptInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Logging runs before any branch, so the printed params are always the plaintext values,
        // including for GET requests.
        logRequest(request)
        if (request.method == HttpMethod.DOWNLOAD || request.method == HttpMethod.GET) {
            return chain.proceed(request)
        }
        val customizeParams = request.customizeParams
        if (customizeParams != null && customizeParams[INVITE_KEY] == INVITE_VALUE) {
            return  chain.proceed(request.newBuilder().type(BodyType.JSON).build())
        }

        val requestNew: Request
        if (customizeParams != null && customizeParams[ENCRYPT_KEY] == ENCRYPT_VALUE) {
            requestNew = request.newBuilder()
                .type(BodyType.FORM)
                .charset(Encoding.UTF8)
                .build()
        } else {
            val encrypt = encrypt(request)
            // Clearing must come after encrypt, which reads these params; afterwards only
            // requestBody is added back.
            request.params?.clear()
            requestNew = request.newBuilder()
                .param("requestBody", encrypt)
                .type(if (request.method == HttpMethod.UPLOAD) request.contentType else BodyType.JSON)
                .build()
        }
        return chain.proceed(requestNew)
    }

    private fun logRequest(request: Request) {
        if (DebugLogger.openLog) {
            val logger = Logger.start()
            logger.clear()
            logger.line("请求头")
            val headers = request.headers
            if (headers != null) {
                headers.entries.forEach {
                    logger.line("${it.key} = ${it.value}")
                }
            }

            logger.line("\n请求参数")
            logger.line("${request.method.name}_url = ${request.url}")
            val params = request.params
            if (params != null) {
                params.entries.forEach {
                    logger.line("${it.key} = ${it.value}")
                }
            }
            logger.flush()
        }
    }

    private fun encrypt(request: Request): String {
        var requestBody = ""
        try {
            val toJson = jsonDisEsc.toJson(request.params)
            requestBody = EncryptUtils.doAesEncrypt(toJson, Constants.API_ENCRYPT_KEY, Constants.API_ENCRYPT_IV)
        } catch (e: Exception) {
            Logger.exception(e)
        }
        return requestBody
    }

    companion object {
        const val INVITE_KEY = "invite"
        const val INVITE_VALUE = "false"
        const val ENCRYPT_KEY = "json"
        const val ENCRYPT_VALUE = "false"

        // For builder.let(EncryptInterceptor::install)
        fun install(builder: Eth.Builder): Eth.Builder = builder.encryptInterceptor()

        fun Eth.Builder.encryptInterceptor(): Eth.Builder {
            addInterceptor(EncryptInterceptor())
            return this
        }
    }
}
