package lib.view

import android.support.v4.app.Fragment
import android.view.View
import kotlin.properties.ReadOnlyProperty
import vector.ext.bind.bindView

/**
 * The view with [id] in this fragment's view, found on first read.
 */
fun <V : View> Fragment.viewBinder(id: Int): ReadOnlyProperty<Fragment, V> = bindView(id)
