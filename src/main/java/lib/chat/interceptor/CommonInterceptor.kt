/*
 * Adds shared headers and parameters to each outgoing request. intercept copies the request into a
 * UTF-8 builder and adds the access token, language, channel and app version as headers. It then
 * adds a fresh trace id, the server-aligned timestamp and the sign key as parameters and passes
 * the rebuilt request on.
 */
package lib.chat.interceptor

import inject.annotation.route.Router
import app.net.Eth
import eth.interceptor.Interceptor
import eth.model.Encoding
import eth.model.Request
import eth.model.Response
import lib.chat.location.PasswordEncoder
import lib.chat.model.Time
import lib.chat.sp.SpApp
import login.export.LoginService
import vector.util.AppInfo
import java.util.UUID

class CommonInterceptor : Interceptor {

    /**
     * Looked up once per interceptor and may be null, in which case getUserToken is never called
     * and null is passed as the token.
     */
    private val loginService = Router.getService("/login/service") as LoginService?

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
            .charset(Encoding.UTF8)
        builder.param(request)
        return chain.proceed(builder.build())
    }

    /**
     * 公共参数
     */
    fun Request.Builder.param(request: Request): Request.Builder {
        header("Accept-Encoding", "identity")
        header("access-token", loginService?.getUserToken())
        header("locale", SpApp.getLanguage())
        header("channel", AppInfo.getMeta("channel"))
        header("version", AppInfo.getVersion())

        // A random UUID with its dashes removed gives a 32-character hex id unique to this
        // request.
        val traceId  = (UUID.randomUUID().toString()).replace("-", "")
        param("traceId", traceId)
        param("timestamp", Time.getServiceTime().toString())
        param("signKey",  PasswordEncoder.KEY)
        return this
    }

    companion object {
        // For builder.let(CommonInterceptor::install)
        fun install(builder: Eth.Builder): Eth.Builder = builder.commonInterceptor()

        fun Eth.Builder.commonInterceptor(): Eth.Builder {
            addInterceptor(CommonInterceptor())
            return this
        }
    }
}
