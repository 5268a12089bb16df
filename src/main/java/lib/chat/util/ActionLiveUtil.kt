/*
 * Extensions that chain onto an ActionLive and return it. They add the loading view through
 * withLoading, lifecycle binding through bind, and disposal on destroy through a DisposeOnDestroy
 * observer. bindTo binds first and then registers the disposal.
 */
package lib.chat.util

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import app.live.ActionLive
import lib.chat.ext.withLoading

/**
 * Shows the loading view while the action runs; see [withLoading].
 */
fun <T> ActionLive<T>.attachTo(context: Context): ActionLive<T> = withLoading(context)

/**
 * Shows the loading view while the action runs and starts it.
 */
fun <T> ActionLive<T>.load(context: Context): ActionLive<T> = withLoading(context).also { it.load() }

/**
 * Ties the action to [owner]: its observers follow the owner's lifecycle and the work is
 * dropped when the owner is destroyed.
 */
fun <T> ActionLive<T>.bindTo(owner: LifecycleOwner): ActionLive<T> = bind(owner).disposeWith(owner)

/**
 * Drops the action's work when [owner] is destroyed.
 */
fun <T> ActionLive<T>.disposeWith(owner: LifecycleOwner): ActionLive<T> {
    owner.lifecycle.addObserver(DisposeOnDestroy(this))
    return this
}

/**
 * Holds a strong reference to the action for as long as the owner's lifecycle keeps this observer.
 */
private class DisposeOnDestroy(private val live: ActionLive<*>) : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        live.dispose()
    }
}
