package im.map.http.api.google

import app.net.Eth
import im.map.http.converter.google.GooglePlacesConverter
import java.util.concurrent.TimeUnit
import vector.network.provider.OkHttpProvider

/**
 * Built once on first use; connect, read and write timeouts are all 50 seconds.
 */
val okHttpProvider by lazy {
    OkHttpProvider.Builder()
            .connectTimeout2(50, TimeUnit.SECONDS)
            .readTimeout2(50, TimeUnit.SECONDS)
            .writeTimeout2(50, TimeUnit.SECONDS)
            .build2()
}

/**
 * Every GoogleRepo call passes an absolute URL, so this base URL is never the one requested.
 */
val GOOGLENET by lazy {
    Eth.Builder()
            .url("https://not.need.set")
            .addConverter(GooglePlacesConverter())
            .build(okHttpProvider)
}
