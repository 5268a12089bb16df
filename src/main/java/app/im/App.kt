/*
 * Application subclass that gives its base class the nav bar, app-wide and list settings, and on
 * process start wires routes, lifecycle tracking, a common service, IM, stats and RxJava error
 * handling. onCreate calls super first, and the companion's single lifecycle listener is
 * registered there, so isAppInBackGround reflects activity state only after that registration.
 */
package app.im

import android.content.Intent
import android.os.Build
import android.os.StrictMode
import io.reactivex.plugins.RxJavaPlugins
import lib.chat.ui.view.SecretLoadingView
import lib.chat.ui.view.SecretSwipeRefreshHeaderView
import lib.chat.view.SecretErrorView
import lib.stats.BuryPointUtil
import lib.stats.bug.StatsBug
import lib.yx.LoginStateMonitor
import lxtx.im.app.R
import vector.util.DeviceInfo
import lxtx.im.gateway.NIMUtils
import lxtx.im.service.CommonService
import lxtx.im.service.CommonServiceCreator
import route.module.Route_appschat
import route.module.Route_walletimpl
import route.module.Route_bankcardimpl
import route.module.Route_exchangeimpl
import vector.AppEx
import vector.AppGlobals
import vector.config.AppConfig
import vector.config.ListConfig
import vector.config.NavBarConfig
import vector.analytics.ActivityLogger

class App : AppEx() {

    companion object {
        // 是否处于后台
        fun isAppInBackGround(): Boolean = activityLifecycle.isInBackGround
        /**
         * One shared listener instance; onCreate registers it, and isAppInBackGround reads its
         * isInBackGround flag.
         */
        var activityLifecycle = ActivityLifecycleListener()
    }

    override fun configureNavBar() = NavBarConfig.build {
        height = 48
        bgColorRes = R.color.nav_bar_bg
        titleSize = 24
        leftTextSize = 19
        rightTextSize = 16
        centerTextSize = 17
        textColorRes = R.color.white
        bgDrawableRes = R.drawable.selector_nav_bar
    }

    override fun configureApp() = AppConfig.build {
        imageDiskName = "/bmp/"
        enableFlatBar = true
        bgRes = R.color.app_bg
        bgLoadingRes = R.color.color_eff0f1
        loadingView = SecretLoadingView::class
        errorView = SecretErrorView::class
    }

    override fun configureList() = ListConfig.build {
        pageSize = 15
        headerView = SecretSwipeRefreshHeaderView::class
        headerHeight = 80
    }

    override fun onCreate() {
        super.onCreate()
        registerRoute()
        // Registered before any activity is created, so background tracking covers the first
        // activity too.
        registerActivityLifecycleCallbacks(activityLifecycle)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 this replaces the whole VM policy with one that only enables file URI
            // exposure detection.
            StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().detectFileUriExposure().build())
        }
        // 启动公用服务
        val intent = Intent(this, CommonService::class.java)
        intent.putExtra("type", 24)
        // From Android O, startForegroundService is used, and that API expects the service to call
        // startForeground soon after it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent)
        } else {
            startService(intent)
        }
        // Uses the same type value 24 that was put in the intent extra above.
        CommonServiceCreator.create(24).get(this)
        // 初始化IM信息
        NIMUtils.init(this)
        // 检测剪切板
        DeviceInfo.initClipboard()
        StatsBug.setDebug(false)
        // StatsBug is initialised here, before the RxJava error handler below starts posting
        // exceptions to it.
        StatsBug.init(this, "YOUR_APP_ID")
        val config = BuryPointUtil.init(this) {
            enableLog = true
            enableCrash = true
            // 10 * 1000L gives 10000 as a Long.
            interval = 10 * 1000L
            type = 2
            appKey = "YOUR_APP_KEY"
        }
        // Takes the config returned by BuryPointUtil.init, so it must run after that call.
        ActivityLogger.setup(config, closable = false)
        // 处理RxJava操作失败的错误
        RxJavaPlugins.setErrorHandler(UndeliverableErrorHandler)
        // 监听IM连接状态
        LoginStateMonitor.observe(AppGlobals.appContext, LoginStateHandler::handleLoginState)
    }

    private fun registerRoute() {
        Route_appschat.init()
        Route_bankcardimpl.init()
        Route_exchangeimpl.init()
        Route_walletimpl.init()
    }
}
