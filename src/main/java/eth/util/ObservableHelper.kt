package eth.util

import android.arch.lifecycle.LifecycleOwner
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.Observable

/**
 * Java-style helpers for callers that do not use the extension functions.
 */
object ObservableHelper {

    /**
     * Subscribes on the io pool and delivers on the main thread.
     */
    @JvmStatic
    fun <T> wrap(observable: Observable<T>): Observable<T> = observable.defaultSchedule()

    /**
     * The returned observable completes when owner is destroyed.
     */
    @JvmStatic
    fun <T> bindLifecycle(observable: Observable<T>, owner: LifecycleOwner): Observable<T> =
        observable.bindToLifecycle(owner)
}
