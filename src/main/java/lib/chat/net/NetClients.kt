/*
 * Lazily builds one shared HTTP client and one Gson instance on first use, then exposes them under
 * several aliases for Kotlin and Java callers. The client takes its host from Constants.HOST and
 * its 30-second timeouts from okHttpProvider.
 */
package lib.chat.net

import com.google.gson.Gson
import app.net.Eth
import java.util.concurrent.TimeUnit
import lib.chat.Constants
import lib.chat.converter.CommonConverter
import lib.chat.converter.InviteConverter
import lib.chat.converter.UpdateConverter
import lib.chat.interceptor.CommonInterceptor
import lib.chat.interceptor.EncryptInterceptor
import lib.chat.interceptor.SignInterceptor
import vector.network.provider.OkHttpProvider

val okHttpProvider: OkHttpProvider by lazy {
    OkHttpProvider.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()
}
val NET: Eth by lazy {
    // Each install takes the builder and hands back the value the next step uses, so interceptors
    // and converters are added in the written order.
    Eth.Builder().url(Constants.HOST)
        .let(CommonInterceptor::install)
        .let(SignInterceptor::install)
        .let(EncryptInterceptor::install)
        .let(UpdateConverter::install)
        .let(InviteConverter::install)
        .let(CommonConverter::install)
        .build(okHttpProvider)
}
val GSON: Gson by lazy { Gson() }

/**
 * Other names of the one shared client [NET], as the repos call it.
 */
val NET2: Eth get() = NET
val net2: Eth get() = NET

fun netClient(): Eth = NET
fun apiClient(): Eth = NET

/**
 * Java-style access to [NET] and [GSON].
 */
object NetClients {
    /**
     * The JVM names keep these getters from clashing with the explicit getNET2 and getGSON2
     * functions, which would otherwise have the same signatures.
     */
    @get:JvmName("net2")
    val NET2: Eth get() = NET

    @get:JvmName("gson")
    val GSON: Gson get() = lib.chat.net.GSON

    @get:JvmName("gson2")
    val GSON2: Gson get() = lib.chat.net.GSON

    @JvmStatic
    fun getNET2(): Eth = NET

    @JvmStatic
    fun getInstance(): Eth = NET

    @JvmStatic
    fun get(): Eth = NET

    @JvmStatic
    fun client(): Eth = NET

    @JvmStatic
    fun getGSON2(): Gson = lib.chat.net.GSON
}
