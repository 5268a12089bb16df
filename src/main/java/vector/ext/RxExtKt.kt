/*
 * Keeps Rx subscriptions grouped per owner object in one shared, synchronized map, and adds
 * scheduler helpers that run upstream work on the io pool and deliver results on the main thread.
 */
package vector.ext

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.WeakHashMap

/** Disposables kept per owner; an owner that is collected takes its set with it. */
private val disposables = WeakHashMap<Any, CompositeDisposable>()

/** Keeps the subscription with this owner until [disposeAll] is called on it. */
fun Any.addDisposable(disposable: Disposable): Disposable {
    synchronized(disposables) {
        // Keys match by equals, so owners equal to each other share one set.
        disposables.getOrPut(this) { CompositeDisposable() }.add(disposable)
    }
    return disposable
}

/** Disposes every subscription added to this owner with [addDisposable]. */
fun Any.disposeAll() {
    // The set is removed under the lock but disposed after it; a later addDisposable on the same
    // owner starts a new set.
    synchronized(disposables) { disposables.remove(this) }?.dispose()
}

/** Work on the io pool, results on the main thread, ready for a view to subscribe. */
fun <T> liveViewExchange(observable: Observable<T>): Observable<T> = observable.toViewLive()

fun <T> liveViewExchange(flowable: Flowable<T>): Flowable<T> = flowable.toViewLive()

fun <T> Observable<T>.toViewLive(): Observable<T> =
        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun <T> Flowable<T>.toViewLive(): Flowable<T> =
        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
