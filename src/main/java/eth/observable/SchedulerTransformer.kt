/*
 * Moves an Observable's subscription and disposal onto the RxJava IO scheduler and its downstream
 * emissions onto the Android main thread.
 */
package eth.observable

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SchedulerTransformer<T> private constructor(): ObservableTransformer<T, T> {

    override fun apply(upstream: Observable<T>): ObservableSource<T> {

        return upstream
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

    }

    companion object {
        /**
         * Only way to get an instance, since the constructor is private; the type parameter is
         * inferred at the call site.
         */
        @JvmStatic
        fun<T> create(): SchedulerTransformer<T> {
            return SchedulerTransformer()
        }
    }

}
