package common.view.bind

import android.app.Activity
import android.support.annotation.IdRes
import android.view.View

/**
 * Finds the view by id on first use, after setContentView.
 */
fun <V : View> Activity.binding(@IdRes id: Int): Lazy<V> = lazy(LazyThreadSafetyMode.NONE) { findViewById<V>(id)!! }
