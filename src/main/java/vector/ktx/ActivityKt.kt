/*
 * Lets a Fragment start an activity by its class through launchActivity.
 */
package vector.ktx

import android.support.v4.app.Fragment
import vector.ext.launchActivity
import kotlin.reflect.KClass

fun Fragment.openActivity(clz: KClass<*>) = launchActivity(clz)
