/*
 * Adds a "signature" parameter to each request that passes through this interceptor. The signature
 * is computed from the request's own parameters. Each value is turned into a string: plain values
 * directly, and byte arrays and other objects as JSON. The results are collected in a key-sorted
 * map and handed to PasswordEncoder.encode.
 */
package lib.chat.interceptor

import app.build.Logger
import app.net.Eth
import eth.interceptor.Interceptor
import eth.model.Request
import eth.model.Response
import lib.chat.location.PasswordEncoder
import vector.network.provider.jsonDisEsc
import java.util.TreeMap

class SignInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newPram: Request = request.newBuilder().param("signature", sign(request)).build()
        return chain.proceed(newPram)
    }

    private fun sign(headerParams: Request): String {
        // TreeMap keeps keys sorted, so the encoder sees the same order whatever order the request
        // held them in; for example, keys "b" then "a" are passed as "a", "b".
        val params = TreeMap<String, String>()
        headerParams.params?.entries?.let {
            for ((k, v) in it) {
                when (v) {
                    is Int,
                    is Float,
                    is Double,
                    is Long,
                    is Byte,
                    is ByteArray,
                    is Char,
                    is String,
                    is Boolean,
                        -> {
                        // A ByteArray's toString gives a type-and-identity string rather than its
                        // contents, so byte arrays are converted to JSON like the complex values
                        // below.
                        params[k] = if (v is ByteArray) jsonDisEsc.toJson(v) else v.toString()
                    }
                    // Anything that is not a simple value is signed as its JSON form
                    else -> try {
                        params[k] = jsonDisEsc.toJson(v)
                    } catch (e: Exception) {
                        // A value that cannot be turned into JSON is logged and left out, and
                        // signing continues with the remaining keys.
                        Logger.log(e)
                    }
                }
            }
            val sign = PasswordEncoder.encode(params)
            params.clear()
            return sign
        }
        // Reached only when the request has no parameter map.
        return ""
    }

    companion object {
        // For builder.let(SignInterceptor::install)
        fun install(builder: Eth.Builder): Eth.Builder = builder.signInterceptor()

        fun Eth.Builder.signInterceptor(): Eth.Builder {
            addInterceptor(SignInterceptor())
            return this
        }
    }
}
