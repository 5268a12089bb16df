/*
 * Ties an Rx disposable to a lifecycle owner: constructing the observer registers it, and on
 * ON_DESTROY the disposable is disposed unless it already was.
 */
package im.map.http

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import io.reactivex.disposables.Disposable

class HttpLifecycleObserver(owner: LifecycleOwner, val disposable: Disposable) : LifecycleObserver {
    init {
        owner.lifecycle.addObserver(this)
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        if (!disposable.isDisposed)
            disposable.dispose()
    }
}
