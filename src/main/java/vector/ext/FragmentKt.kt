/*
 * Lets a fragment start activities by class, forwarding bundles as extras.
 */
package vector.ext

import android.os.Bundle
import android.support.v4.app.Fragment
import vector.util.activity.ResultActivityStarter
import kotlin.reflect.KClass

fun Fragment.startActivity(clz: KClass<*>, vararg extras: Bundle) {
    // A detached fragment has a null context, so nothing is started.
    context?.also { it.startActivity(clz, *extras) }
}

fun Fragment.startActivityForResult(clz: KClass<*>, code: Int, vararg extras: Bundle) = ResultActivityStarter.startActivityForResult(this, clz, code, *extras)
