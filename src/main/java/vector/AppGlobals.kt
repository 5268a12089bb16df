package vector

import android.content.Context
import vector.config.AppConfig
import vector.config.ListConfig

/**
 * Set in AppEx.onCreate; reading before then throws UninitializedPropertyAccessException.
 */
lateinit var appContext: Context
lateinit var appConfig: AppConfig
lateinit var listConfig: ListConfig

/**
 * Object form of the globals above, for callers that write AppGlobals.appContext or
 * AppGlobals.getAppContext(); every member reads the top-level value, so both forms see one state.
 * The property getters carry JvmNames so they do not clash with the get* functions on the JVM.
 */
object AppGlobals {
    @get:JvmName("appContext")
    val appContext: Context get() = vector.appContext
    @get:JvmName("appConfig")
    val appConfig: AppConfig get() = vector.appConfig
    @get:JvmName("listConfig")
    val listConfig: ListConfig get() = vector.listConfig

    fun getAppContext(): Context = vector.appContext
    fun getContext(): Context = vector.appContext
    fun getAppConfig(): AppConfig = vector.appConfig
    fun getListConfig(): ListConfig = vector.listConfig
}
