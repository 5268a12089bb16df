package vector.network.okhttp

import com.google.gson.Gson

/**
 * Serializes JSON request bodies of the OkHttp tasks.
 */
val gson: Gson by lazy { Gson() }
