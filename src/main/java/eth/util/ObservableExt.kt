/*
 * Scheduling helpers where defaultSchedule, schedule and applyIo are one transformer under three
 * names; observeProgress hooks progress into a request without changing the chain.
 */
package eth.util

import app.net.NetworkObservable
import eth.observable.SchedulerTransformer
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * Subscribes on the io pool and delivers on the Android main thread.
 */
fun <T> Observable<T>.defaultSchedule(): Observable<T> = compose(SchedulerTransformer.create())

/**
 * The same transformer as defaultSchedule.
 */
fun <T> Observable<T>.schedule(): Observable<T> = defaultSchedule()

/**
 * For blocking work: the source runs on the io pool and the items arrive on the main thread.
 */
fun <T> Observable<T>.applyIo(): Observable<T> = defaultSchedule()

/**
 * Items arrive on the io pool, off the main thread.
 */
fun <T> Observable<T>.observeOnSubThread(): Observable<T> = observeOn(Schedulers.io())

/**
 * Passes progress (fraction or percent, total bytes) to block when this is a request observable;
 * any other observable has no progress and is returned untouched.
 */
fun <T> Observable<T>.observeProgress(block: (Float, Long) -> Unit): Observable<T> {
    (this as? NetworkObservable<T>)?.onProgress(block)
    // The same instance comes back either way, so the chain goes on; a non-request observable
    // never calls block.
    return this
}
