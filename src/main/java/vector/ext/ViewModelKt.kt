/*
 * Finds a ViewModelEx class from the activity's or fragment's own type, gets that ViewModel from
 * the owner-scoped ViewModelProviders store, and calls setup on it.
 */
package vector.ext

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProviders
import vector.design.ui.activity.ActivityEx
import vector.design.ui.frag.FragEx
import vector.design.viewModel.ViewModelEx
import vector.util.ClassResolver
import kotlin.reflect.KClass

private fun <VM : ViewModelEx> getClz(any: Any): Class<VM> {
    // requireNotNull throws IllegalArgumentException when ClassResolver finds no ViewModel type.
    val clz = requireNotNull(ClassResolver.resolve(any, ViewModel::class) as KClass<VM>)
    return clz.java
}

fun <VM : ViewModelEx> ActivityEx<VM>.getViewModel(): VM {
    // setup runs on every call, including when the provider returns an already existing instance.
    return ViewModelProviders.of(this).get(getClz<VM>(this)).apply { setup() }
}

fun <VM : ViewModelEx> FragEx<VM>.getViewModel(): VM {
    return ViewModelProviders.of(this).get(getClz<VM>(this)).apply { setup() }
}
