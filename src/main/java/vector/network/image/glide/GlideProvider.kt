/*
 * Collects image-load settings through chained setters, each returning the same instance, and
 * starts a Glide request only when load runs. The source setters (url, storage, res, bytes) clear
 * one another, so the last one called picks the source; thumbnail, shape, size and callbacks are
 * kept separately. init must run before load because the target view is lateinit. load takes a
 * bitmap or a drawable path, and both build the request in the same order: source, cross-fade,
 * thumbnail, placeholder, size override, listener, downsampling, then one combined transformation
 * before binding to the view.
 */
package vector.network.image.glide

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import vector.ext.Strings
import vector.ext.doOnNotZero
import vector.network.image.CircleShaper
import vector.network.image.CornerShaper
import vector.network.image.IrregularShaper
import vector.network.image.Provider
import vector.network.image.ScaleType
import vector.network.image.Shaper
import vector.network.image.Strategy
import vector.network.image.glide.transform.CircleTransform
import vector.network.image.glide.transform.InterceptorChain
import vector.network.image.glide.transform.IrregularCrop
import vector.network.image.interceptor.Interceptor

/**
 * Settings live on the instance and no method resets them, so a second load reuses everything set
 * before it; asBitmap in particular stays on once called.
 */
class GlideProvider : Provider {

    private var uri: String? = null
    private var thumbnail: String? = null
    private var path: String? = null
    private var bytes: ByteArray? = null
    /**
     * Zero means no resource source; any nonzero id wins over uri, path and bytes in both load
     * paths.
     */
    private var resId2: Int = 0
    /**
     * Reading this before init throws UninitializedPropertyAccessException, and every load path
     * reads it.
     */
    private lateinit var imageView: ImageView
    private var shaper: Shaper? = null
    private var interceptors: MutableList<Interceptor>? = null
    /**
     * A zero in either dimension leaves the request without an explicit override size; both values
     * go through doOnNotZero before override.
     */
    private var width: Int = 0
    private var height: Int = 0
    private var scaleType: ScaleType = ScaleType.CENTER_CROP
    /**
     * Zero means no resource placeholder, and then placeholderDrawable is used if it is set.
     */
    private var placeholder: Int = 0
    private var placeholderDrawable: Drawable? = null
    private var fadeInEnabled: Boolean = true
    private var onLoadError: ((Exception?) -> Unit)? = null
    private var onLoadReady: ((Int, Int) -> Unit)? = null
    private var asBitmap: Boolean = false
    /**
     * With this default, loading as a drawable downsamples with CENTER_OUTSIDE, while loading as a
     * bitmap uses DownsampleStrategy.DEFAULT.
     */
    private var strategy: Strategy = Strategy.CENTER_OUTSIDE

    override fun init(v: ImageView) {
        imageView = v
    }

    /**
     * Clearing the other three sources keeps at most one of them set, so the priority checks in
     * the load paths only matter if fields are left empty.
     */
    override fun url(url: String?): Provider {
        this.uri = url
        this.resId2 = 0
        this.bytes = null
        this.path = null
        return this
    }

    /**
     * Not cleared by any source setter, so a thumbnail set once is reused for every later source.
     */
    override fun thumbnail(thumbnail: String?): Provider {
        this.thumbnail = thumbnail
        return this
    }

    override fun storage(path: String?): Provider {
        this.path = path
        this.resId2 = 0
        this.uri = null
        this.bytes = null
        return this
    }

    override fun res(id: Int): Provider {
        this.resId2 = id
        this.uri = null
        this.bytes = null
        this.path = null
        return this
    }

    override fun bytes(bytes: ByteArray?): Provider {
        this.bytes = bytes
        this.resId2 = 0
        this.uri = null
        this.path = null
        return this
    }

    override fun shaper(shaper: Shaper): Provider {
        this.shaper = shaper
        return this
    }

    override fun strategy(strategy: Strategy): Provider {
        this.strategy = strategy
        return this
    }

    /**
     * The list is created on first use and only grows; all interceptors end up as one
     * InterceptorChain at the front of the transformations.
     */
    override fun addInterceptor(interceptor: Interceptor): Provider {
        if (interceptors == null) {
            interceptors = mutableListOf()
        }
        interceptors?.add(interceptor)
        return this
    }

    override fun size(width: Int, height: Int): Provider {
        this.width = width
        this.height = height
        return this
    }

    /**
     * An id of 0 is ignored rather than stored, so it cannot clear a placeholder set earlier.
     */
    override fun placeholder(id: Int): Provider {
        if (id != 0) {
            this.placeholder = id
        }
        return this
    }

    /**
     * Only takes effect when no positive resource placeholder is set, because the load paths check
     * the id first.
     */
    override fun placeholder(drawable: Drawable?): Provider {
        this.placeholderDrawable = drawable
        return this
    }

    override fun scaleType(type: ScaleType): Provider {
        this.scaleType = type
        return this
    }

    override fun fadeInEnabled(enabled: Boolean): Provider {
        this.fadeInEnabled = enabled
        return this
    }

    override fun onLoadReady(action: (width: Int, height: Int) -> Unit): Provider {
        this.onLoadReady = action
        return this
    }

    override fun onLoadError(action: (e: Exception?) -> Unit): Provider {
        this.onLoadError = action
        return this
    }

    override fun asBitmap(): Provider {
        this.asBitmap = true
        return this
    }

    override fun load() {
        // Both branches end by binding the request to imageView, so the result replaces what the
        // view shows.
        if (asBitmap) loadBitmap() else loadDrawable()
    }

    @SuppressLint("CheckResult")
    private fun loadBitmap() {
        val r = GlideApp.with(imageView).asBitmap()
        val b: GlideRequest<Bitmap> = if (resId2 != 0) {
            r.load(resId2)
        } else {
            // A url wins over a local path, which wins over raw bytes.
            val realUri: Any? = when {
                Strings.isNotEmpty(uri) -> uri
                Strings.isNotEmpty(path) -> path
                bytes?.isNotEmpty() == true -> bytes
                else -> null
            }
            // realUri is null when no source is non-empty, and that null is passed to Glide as the
            // model.
            r.load(realUri)
        }
        if (fadeInEnabled) {
            b.transition(BitmapTransitionOptions.withCrossFade(DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()))
        }

        if (Strings.isNotEmpty(thumbnail)) {
            b.thumbnail(buildBitmapThumbnail())
        }

        // A positive resource id wins; for example, placeholder(R) plus placeholder(drawable)
        // shows R.
        if (placeholder > 0) {
            b.placeholder(placeholder)
        } else if (placeholderDrawable != null) {
            b.placeholder(placeholderDrawable)
        }

        doOnNotZero(width, height) {
            b.override(width, height)
        }

        // The listener is attached only when a callback exists, and both methods return false so
        // Glide still delivers the result or failure to the view as usual.
        if (onLoadError != null || onLoadReady != null) {
            b.listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                    onLoadError?.invoke(e)
                    return false
                }

                override fun onResourceReady(bitmap: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    // Reports the pixel size of the bitmap Glide delivers, which reflects any
                    // override and transformations.
                    bitmap?.let { onLoadReady?.invoke(it.width, it.height) }
                    return false
                }
            })
        }

        // Strategies other than NONE and CENTER_OUTSIDE set no downsample strategy, leaving
        // Glide's own default.
        when (strategy) {
            Strategy.NONE -> b.downsample(DownsampleStrategy.NONE)
            Strategy.CENTER_OUTSIDE -> b.downsample(DownsampleStrategy.DEFAULT)
            else -> {
            }
        }

        // Runs after the options above and before into, because into starts the request with
        // whatever options have been set so far.
        applyTransformations(b)

        b.into(imageView)
    }

    @SuppressLint("CheckResult")
    private fun loadDrawable() {
        val r = GlideApp.with(imageView)
        val b: GlideRequest<Drawable> = if (resId2 != 0) {
            r.load(resId2)
        } else {
            // A url wins over a local path, which wins over raw bytes.
            val realUri: Any? = when {
                Strings.isNotEmpty(uri) -> uri
                Strings.isNotEmpty(path) -> path
                bytes?.isNotEmpty() == true -> bytes
                else -> null
            }
            r.load(realUri)
        }
        if (fadeInEnabled) {
            b.transition(DrawableTransitionOptions.withCrossFade(DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()))
        }

        if (Strings.isNotEmpty(thumbnail)) {
            b.thumbnail(buildThumbnail())
        }

        if (placeholder > 0) {
            b.placeholder(placeholder)
        } else if (placeholderDrawable != null) {
            b.placeholder(placeholderDrawable)
        }

        doOnNotZero(width, height) {
            b.override(width, height)
        }

        if (onLoadError != null || onLoadReady != null) {
            b.listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    onLoadError?.invoke(e)
                    return false
                }

                override fun onResourceReady(drawable: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    // Intrinsic sizes can be -1 for drawables that have no natural size, and that
                    // value is passed on unchanged.
                    drawable?.also { onLoadReady?.invoke(it.intrinsicWidth, it.intrinsicHeight) }
                    return false
                }
            })
        }

        when (strategy) {
            Strategy.NONE -> b.downsample(DownsampleStrategy.NONE)
            Strategy.CENTER_OUTSIDE -> b.downsample(DownsampleStrategy.CENTER_OUTSIDE)
            else -> {
            }
        }

        applyTransformations(b)
        b.into(imageView)
    }

    /**
     * The thumbnail request gets none of this instance's placeholder, size, listener or
     * transformations; it only loads the thumbnail string.
     */
    private fun buildThumbnail(): com.bumptech.glide.RequestBuilder<Drawable> {
        return GlideApp.with(imageView).load(thumbnail)
    }

    private fun buildBitmapThumbnail(): com.bumptech.glide.RequestBuilder<Bitmap> {
        return GlideApp.with(imageView).asBitmap().load(thumbnail)
    }

    /**
     * Builds one ordered list in which interceptors come first, then the scale step, then the
     * shape, and MultiTransformation applies them in that order.
     */
    private fun applyTransformations(b: GlideRequest<*>) {
        val tf = mutableListOf<Transformation<Bitmap>>()
        interceptors?.also {
            tf += InterceptorChain(it)
        }

        val sh = shaper
        // A circle or irregular shaper drops the scale step, while a corner shaper keeps it. For
        // example, a CornerShaper with CENTER_CROP gives CenterCrop and then RoundedCorners, so
        // the corners are rounded on the cropped image.
        if (sh == null || sh is CornerShaper) {
            when (scaleType) {
                ScaleType.CENTER_CROP -> tf += CenterCrop()
                ScaleType.FIT_CENTER -> tf += FitCenter()
                ScaleType.CENTER_INSIDE -> tf += CenterInside()
                else -> {
                }
            }
        }

        // This when has no else branch, so any other Shaper type adds nothing. An IrregularShaper
        // whose ratio is 0 falls back to a plain CircleTransform.
        when (sh) {
            is CircleShaper -> tf += CircleTransform(sh.borderWidth(), sh.borderColor())
            is CornerShaper -> tf += RoundedCorners(sh.corner())
            is IrregularShaper -> tf += if (sh.ratio() != 0) IrregularCrop(sh.ratio()) else CircleTransform()
        }

        // With no interceptors, no shaper and a scale type outside the three handled here,
        // transform is never called.
        if (tf.isNotEmpty()) b.transform(MultiTransformation(tf))
    }
}
