/*
 * Wraps a RequestManager and hands out GlideRequests built from its own builders, copying their
 * model and options.
 */
package vector.network.image.glide

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestManager

/**
 * Starts GlideRequests on a RequestManager, so the requests follow its lifecycle.
 */
class GlideRequests internal constructor(private val manager: RequestManager) {

    /**
     * The transcode class must match the builder it copies: Bitmap for asBitmap, Drawable for
     * asDrawable.
     */
    fun asBitmap(): GlideRequest<Bitmap> = GlideRequest(Bitmap::class.java, manager.asBitmap())

    fun asDrawable(): GlideRequest<Drawable> = GlideRequest(Drawable::class.java, manager.asDrawable())

    /**
     * load always builds a Drawable request.
     */
    fun load(model: Any?): GlideRequest<Drawable> = asDrawable().load(model)

    fun load(string: String?): GlideRequest<Drawable> = asDrawable().load(string)
}
