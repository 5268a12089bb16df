/*
 * Declares a chainable image-loading configuration in which each setter returns a Provider. A call
 * sets the source (bytes, url, res), then placeholders, size, scale type, strategy, shaper and
 * interceptors, and ends with load(), which returns nothing.
 */
package vector.network.image

import android.graphics.drawable.Drawable
import android.support.annotation.DrawableRes
import android.widget.ImageView
import vector.network.image.interceptor.Interceptor

interface Provider {

    fun bytes(bytes: ByteArray?): Provider

    fun url(url: String?): Provider

    fun asBitmap(): Provider

    /**
     * @param path 存储路径
     */
    fun storage(path: String?): Provider

    /**
     * @param url 缩略图链接
     */
    fun thumbnail(url: String?): Provider

    fun onLoadError(action: (e: Exception?) -> Unit): Provider

    fun onLoadReady(action: (width: Int, height: Int) -> Unit): Provider

    fun strategy(strategy: Strategy): Provider

    /**
     * Each interceptor maps a Bitmap to a Bitmap through Interceptor.process.
     */
    fun addInterceptor(interceptor: Interceptor): Provider

    fun placeholder(@DrawableRes id: Int): Provider

    fun placeholder(drawable: Drawable?): Provider

    fun res(@DrawableRes id: Int): Provider

    fun fadeInEnabled(enabled: Boolean): Provider

    /**
     * init takes the target ImageView and returns Unit, so it ends a chain rather than continuing
     * it.
     */
    fun init(v: ImageView)

    fun size(width: Int, height: Int): Provider

    fun shaper(shaper: Shaper): Provider

    /**
     * @param type 设置绘制类型
     */
    fun scaleType(type: ScaleType): Provider

    fun load()
}
