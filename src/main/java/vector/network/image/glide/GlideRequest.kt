/*
 * A RequestBuilder subclass whose load overrides and option helpers all return GlideRequest, so
 * chains started from GlideRequests keep this type. Each option helper builds a one-off
 * RequestOptions and merges it in through the private options method.
 */
package vector.network.image.glide

import android.graphics.drawable.Drawable
import android.support.annotation.DrawableRes
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions

/**
 * RequestBuilder that also takes the request options directly and keeps its own type through the
 * chain, as the class Glide's annotation processor generates would. Built from another builder,
 * whose model and options it copies.
 */
class GlideRequest<T> internal constructor(transcodeClass: Class<T>, other: RequestBuilder<*>) :
        RequestBuilder<T>(transcodeClass, other) {

    override fun load(model: Any?): GlideRequest<T> {
        // super.load returns a plain RequestBuilder, so this is returned instead to keep the
        // GlideRequest type. Each load replaces the model set before.
        super.load(model)
        return this
    }

    override fun load(string: String?): GlideRequest<T> {
        super.load(string)
        return this
    }

    override fun load(@DrawableRes resourceId: Int?): GlideRequest<T> {
        super.load(resourceId)
        return this
    }

    override fun load(model: ByteArray?): GlideRequest<T> {
        super.load(model)
        return this
    }

    /**
     * placeholderOf creates options with only the placeholder set, so merging them leaves other
     * options alone.
     */
    fun placeholder(@DrawableRes resourceId: Int): GlideRequest<T> = options(RequestOptions.placeholderOf(resourceId))

    fun placeholder(drawable: Drawable?): GlideRequest<T> = options(RequestOptions.placeholderOf(drawable))

    /**
     * override is a Kotlin modifier keyword, so the name is written in backticks; it fixes the
     * target size in pixels.
     */
    fun `override`(width: Int, height: Int): GlideRequest<T> = options(RequestOptions.overrideOf(width, height))

    fun downsample(strategy: DownsampleStrategy): GlideRequest<T> = options(RequestOptions.downsampleOf(strategy))

    fun transform(transformation: Transformation<android.graphics.Bitmap>): GlideRequest<T> =
            options(RequestOptions().transform(transformation))

    /**
     * apply merges only the options set on the given instance into the ones already held.
     */
    private fun options(options: RequestOptions): GlideRequest<T> {
        // apply returns the base builder type; ignoring that and returning this keeps chains typed
        // as GlideRequest.
        apply(options)
        return this
    }
}
