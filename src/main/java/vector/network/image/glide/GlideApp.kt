/*
 * A singleton that wraps Glide's RequestManager for a view or a context in GlideRequests. With a
 * view, requests follow the lifecycle of that view's host.
 */
package vector.network.image.glide

import android.content.Context
import android.view.View
import com.bumptech.glide.Glide

/**
 * Entry point to GlideRequests, in the shape of the GlideApp that Glide's compiler generates.
 */
object GlideApp {

    fun with(view: View): GlideRequests = GlideRequests(Glide.with(view))

    fun with(context: Context): GlideRequests = GlideRequests(Glide.with(context))
}
