/*
 * Forwards to Context.inflate with no root and to Context.startActivity with no extras, so a
 * non-activity context starts the activity in a new task.
 */
package vector.ext

import android.content.Context
import android.support.annotation.LayoutRes
import android.view.View
import kotlin.reflect.KClass

/**
 * Object form of the inflate and start helpers, for callers that pass the context.
 */
object ViewInflater {

    @JvmStatic
    fun inflate(context: Context, @LayoutRes id: Int): View = context.inflate(id)

    @JvmStatic
    fun startActivity(context: Context, clz: KClass<*>) = context.startActivity(clz)
}
