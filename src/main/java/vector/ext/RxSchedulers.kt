/*
 * Extension shortcuts that attach RxJava schedulers to Observable and Flowable chains. observeOn
 * moves downstream delivery to the Android main thread or the io pool, while subscribeOn picks the
 * thread where subscription and upstream work start.
 */
package vector.ext

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * AndroidSchedulers.mainThread()
 */
inline fun <T : Any> Observable<T>.observeOnMain(): Observable<T> =
            observeOn(AndroidSchedulers.mainThread())

/**
 * Schedulers.io()
 */
inline fun <T : Any> Observable<T>.observeOnIo(): Observable<T> = observeOn(Schedulers.io())

inline fun <T : Any> Observable<T>.subscribeOnIo(): Observable<T> = subscribeOn(Schedulers.io())

/**
 * Schedulers.newThread()
 */
inline fun <T : Any> Observable<T>.subscribeOnNewThread(): Observable<T> =
            subscribeOn(Schedulers.newThread())

/**
 * Flowable counterpart of the Observable main-thread helper.
 */
inline fun <T : Any> Flowable<T>.observeOnMain(): Flowable<T> =
            observeOn(AndroidSchedulers.mainThread())

/**
 * Schedulers.io()
 */
inline fun <T : Any> Flowable<T>.subscribeOnIo(): Flowable<T> = subscribeOn(Schedulers.io())
