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

/**
 * Created on first use and shared; connect, read and write each time out after 30 seconds.
 */
val okHttpProvider: OkHttpProvider by lazy {
    OkHttpProvider.Builder()
        .connectTimeout2(30, TimeUnit.SECONDS)
        .readTimeout2(30, TimeUnit.SECONDS)
        .writeTimeout2(30, TimeUnit.SECONDS)
        .build2()
}
val NET: Eth by lazy {
    // Each install takes and returns the builder, so the handlers are added in this order.
    Eth.Builder().url(Constants.HOST)
        .let(CommonInterceptor::install)
        .let(SignInterceptor::install)
        .let(EncryptInterceptor::install)
        .let(UpdateConverter::install)
        .let(InviteConverter::install)
        .let(CommonConverter::install)
        .build(okHttpProvider)
}
/**
 * One shared Gson instance, created on first use.
 */
val GSON: Gson by lazy { Gson() }
