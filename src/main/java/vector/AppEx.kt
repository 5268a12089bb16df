/*
 * Base application: in every process it stores the application context in the shared appContext
 * global, and only in the main process does it build appConfig and listConfig and set up NavBar
 * from the subclass hooks.
 */
package vector

import android.support.annotation.CallSuper
import android.support.multidex.MultiDexApplication
import vector.config.AppConfig
import vector.config.ListConfig
import vector.config.NavBarConfig
import vector.design.ui.nav.NavBar
import vector.ext.isMainProcess

/**
 * 说明：Base Application
 */
abstract class AppEx : MultiDexApplication() {


    @CallSuper
    override fun onCreate() {
        super.onCreate()
        val context = applicationContext
        appContext = context
        // Child processes return here and leave appConfig and listConfig unset, so reading those
        // lateinit globals there throws.
        if (!isMainProcess(this)) {
            initInChildProcess()
            return
        }
        // 只在 main process 中初始化自己的参数
        appConfig = configureApp()
        listConfig = configureList()
        NavBar.init(configureNavBar())
    }


    protected fun initInChildProcess() {
        // nothing
    }

    abstract fun configureNavBar(): NavBarConfig

    abstract fun configureApp(): AppConfig

    open fun configureList(): ListConfig = ListConfig.configure {
        // nothing
    }
}
