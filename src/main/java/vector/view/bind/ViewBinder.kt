/*
 * Forwards to the bindView extension on Activity and returns the same read-only delegate for the
 * given view id.
 */
package vector.view.bind

import android.app.Activity
import android.view.View
import vector.ext.bind.bindView
import kotlin.properties.ReadOnlyProperty

/**
 * Object form of the bindView delegates, for callers that write ViewBinder.bindView(this, id).
 */
object ViewBinder {

    fun <V : View> bindView(owner: Activity, id: Int): ReadOnlyProperty<Activity, V> = owner.bindView(id)
}
