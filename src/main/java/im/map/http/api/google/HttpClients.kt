/*
 * Lazily builds a single OkHttp provider with 50-second connect, read and write timeouts, and a
 * single Eth client on it that parses replies with GooglePlacesConverter; both are created on
 * first use and shared afterwards.
 */
package im.map.http.api.google

import app.net.Eth
import im.map.http.converter.google.GooglePlacesConverter
import java.util.concurrent.TimeUnit
import vector.network.provider.OkHttpProvider

val okHttpProvider by lazy {
    OkHttpProvider.Builder()
            .connectTimeout(50, TimeUnit.SECONDS)
            .readTimeout(50, TimeUnit.SECONDS)
            .writeTimeout(50, TimeUnit.SECONDS)
            .build()
}

val GOOGLENET by lazy {
    Eth.Builder()
            .url("https://not.need.set")
            .addConverter(GooglePlacesConverter())
            .build(okHttpProvider)
}
