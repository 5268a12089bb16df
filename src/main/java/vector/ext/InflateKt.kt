/*
 * Inflation helpers around LayoutInflater.from(context); the shorter forms all go through inflate.
 */
package vector.ext

import android.content.Context
import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Inflates with this context's theme. Without a root the layout params of the XML root are
 * dropped; with a root and attachToRoot true the root itself is returned.
 */
fun Context.inflate(@LayoutRes id: Int, root: ViewGroup? = null, attachToRoot: Boolean = root != null): View =
        LayoutInflater.from(this).inflate(id, root, attachToRoot)

/**
 * All arguments explicit; with a root but attachToRoot false, the root only supplies layout
 * params.
 */
fun Context.layoutInflate(@LayoutRes id: Int, root: ViewGroup?, attachToRoot: Boolean): View =
        inflate(id, root, attachToRoot)

/**
 * No root, so the returned view is not attached anywhere.
 */
fun Context.inflateView(@LayoutRes id: Int): View = inflate(id)
