package vector.config

import android.annotation.TargetApi
import android.os.Build
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.view.View
import vector.design.ui.decor.ErrorViewEx
import kotlin.reflect.KClass

/**
 * 应用配置
 *
 * @property bgColorRes 空布局背景色
 * @property bgRes 空布局背景资源图片
 * @property bgLoadingRes loading背景资源图片
 * @property imageCacheDir 磁盘缓存路径
 * @property imageDiskName 磁盘缓存目录名称
 * @property errorView 空布局视图
 * @property loadingView loading视图
 * @property enableFlatBar 沉浸式状态栏 默认：true
 * */
class AppConfig private constructor() {

    /**
     * 0 here means no resource was configured.
     */
    @ColorRes
    var bgColorRes = 0
    @DrawableRes
    var bgRes = 0
    @DrawableRes
    var bgLoadingRes = 0
    var imageCacheDir: String? = null
    var imageDiskName: String? = null
    var errorView: KClass<out ErrorViewEx>? = null
    var loadingView: KClass<out View>? = null

    private var _enableFlatBar: Boolean = true

    var enableFlatBar: Boolean
        @TargetApi(Build.VERSION_CODES.KITKAT)
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) _enableFlatBar else false
        set(value) {
            this._enableFlatBar = value
        }

    /** Same as enableFlatBar. */
    fun isImmersive(): Boolean = enableFlatBar

    companion object Builder {

        /**
         * 创建配置
         * */
        fun build(init: AppConfig.() -> Unit): AppConfig {

            // The private constructor makes build the only way in; fields that init leaves unset
            // stay 0 or null.
            val appConfig = AppConfig()
            appConfig.init()
            return appConfig
        }
    }
}
