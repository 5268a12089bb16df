/*
 * Implementers report the decided type through the callback; intercept forwards to
 * doForDetermineMapType with the same arguments.
 */
package im.map.interceptor

import android.arch.lifecycle.LifecycleOwner
import im.map.MapType

/** Decides the map type when no GPS fix is available. */
interface GMTInterceptor {

    fun doForDetermineMapType(owner: LifecycleOwner, antion: (mapType: MapType) -> Unit)

    fun intercept(owner: LifecycleOwner, antion: (mapType: MapType) -> Unit) = doForDetermineMapType(owner, antion)
}
