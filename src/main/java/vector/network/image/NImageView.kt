/*
 * An AppCompatImageView that builds image requests through a GlideProvider created and bound to
 * the view at construction. Source calls (url, storage, bytes, res) pass the source to the
 * provider and set hasSource; option calls pass their setting on and return the view for chaining.
 * The thumbnail url stays on the view and is only used at load time, so source, thumbnail and
 * options can be given in any order before load. Every alias returns the same instance.
 */
package vector.network.image

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.annotation.DrawableRes
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import vector.network.image.glide.GlideProvider
import vector.network.image.interceptor.Interceptor

/**
 * ImageView that loads network, file and resource images through a Provider. Options are set by
 * chained calls and the load starts on load(), init(), show() or into(); the options stay for the
 * next load. When only a thumbnail url was given, it is loaded as the image itself.
 */
open class NImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * There is one provider per view, reused for every load, so options set earlier carry over to
     * later loads.
     */
    private val provider: Provider = GlideProvider().also { it.init(this) }
    /**
     * Set by any source call and never cleared, so after the first source, load treats the
     * thumbnail as a real thumbnail.
     */
    private var hasSource = false
    private var thumbnail: String? = null

    /**
     * A null url is forwarded as is and still counts as a source.
     */
    fun url(url: String?): NImageView = source { provider.url(url) }

    fun load(url: String?): NImageView = url(url)

    fun load(@DrawableRes id: Int): NImageView = res(id)

    fun load2(url: String?): NImageView = url(url)

    fun source(url: String?): NImageView = url(url)

    fun storage(path: String?): NImageView = source { provider.storage(path) }

    fun path(path: String?): NImageView = storage(path)

    fun bytes(bytes: ByteArray?): NImageView = source { provider.bytes(bytes) }

    fun res(@DrawableRes id: Int): NImageView = source { provider.res(id) }

    fun resource(@DrawableRes id: Int): NImageView = res(id)

    fun thumbnail(url: String?): NImageView {
        thumbnail = url
        return this
    }

    fun placeholder(@DrawableRes id: Int): NImageView = option { provider.placeholder(id) }

    fun placeholder(drawable: Drawable?): NImageView = option { provider.placeholder(drawable) }

    fun placeHolder(@DrawableRes id: Int): NImageView = placeholder(id)

    fun loadPlaceHolder(@DrawableRes id: Int): NImageView = placeholder(id)

    fun shaper(shaper: Shaper): NImageView = option { provider.shaper(shaper) }

    fun shape(shaper: Shaper): NImageView = shaper(shaper)

    fun transform(shaper: Shaper): NImageView = shaper(shaper)

    fun scaleType(type: vector.network.image.ScaleType): NImageView = option { provider.scaleType(type) }

    /**
     * Applies only the fields that are set, through the normal option calls, so they add to or
     * override what the view already holds.
     */
    fun options(options: ImageOptions): NImageView {
        options.shaper?.let { shaper(it) }
        options.scaleType?.let { scaleType(it) }
        // 0 means no placeholder, since 0 is never a valid resource id.
        if (options.placeholder != 0) placeholder(options.placeholder)
        return this
    }

    fun strategy(strategy: Strategy): NImageView = option { provider.strategy(strategy) }

    fun size(width: Int, height: Int): NImageView = option { provider.size(width, height) }

    fun addInterceptor(interceptor: Interceptor): NImageView = option { provider.addInterceptor(interceptor) }

    fun interceptor(interceptor: Interceptor): NImageView = addInterceptor(interceptor)

    fun asBitmap(): NImageView = option { provider.asBitmap() }

    fun fadeInEnabled(enabled: Boolean): NImageView = option { provider.fadeInEnabled(enabled) }

    fun crossFade(enabled: Boolean): NImageView = fadeInEnabled(enabled)

    /** The options of a plain local-file thumbnail: none beyond the view's own. */
    fun defaultOptions(): NImageView = this

    fun onLoadError(action: (e: Exception?) -> Unit): NImageView = option { provider.onLoadError(action) }

    fun onLoadReady(action: (width: Int, height: Int) -> Unit): NImageView = option { provider.onLoadReady(action) }

    fun onLoaded(action: (width: Int, height: Int) -> Unit): NImageView = onLoadReady(action)

    fun load() {
        // thumbnail(t).load() with no source loads t as the main image with no thumbnail;
        // url(u).thumbnail(t).load() loads u with t as its thumbnail.
        if (hasSource) {
            provider.thumbnail(thumbnail)
        } else {
            // Clearing the thumbnail stops the same url from also being requested as its own
            // thumbnail.
            provider.url(thumbnail)
            provider.thumbnail(null)
        }
        provider.load()
    }

    fun init() = load()

    fun show() = load()

    fun into() = load()

    /**
     * Being inline keeps the setter lambdas from allocating. The only difference between source
     * and option is that source sets hasSource.
     */
    private inline fun source(set: () -> Unit): NImageView {
        set()
        hasSource = true
        return this
    }

    private inline fun option(set: () -> Unit): NImageView {
        set()
        return this
    }
}
