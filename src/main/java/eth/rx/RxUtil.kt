/*
 * Scheduler shortcuts for Observable; applySchedulers, wrap and RxUtil.applySchedulers all compose
 * the same SchedulerTransformer.
 */
package eth.rx

import eth.observable.SchedulerTransformer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Subscribes on the io pool and delivers on the Android main thread.
 */
fun <T> Observable<T>.applySchedulers(): Observable<T> = compose(SchedulerTransformer.create())

/**
 * The same transformer as applySchedulers under another name.
 */
fun <T> Observable<T>.wrap(): Observable<T> = applySchedulers()

/**
 * Only moves delivery to the main thread; the source keeps its own scheduler.
 */
fun <T> Observable<T>.toMainThread(): Observable<T> = observeOn(AndroidSchedulers.mainThread())

/**
 * Static Java entry point to the applySchedulers extension.
 */
object RxUtil {
    @JvmStatic
    fun <T> applySchedulers(observable: Observable<T>): Observable<T> = observable.applySchedulers()
}
