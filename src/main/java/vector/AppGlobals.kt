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
