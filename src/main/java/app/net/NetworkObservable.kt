/*
 * An RxJava Observable that runs its task on each subscription. It first hands the observer a
 * TaskDisposable, then registers progress, success and failure callbacks and executes the task.
 * Results reach the observer only while the disposable is not disposed, and a success emits one
 * item followed by completion.
 */
package app.net

import eth.observable.TaskDisposable
import io.reactivex.Observable
import io.reactivex.Observer

class NetworkObservable<T> private constructor(private val task: Task<T>) : Observable<T>() {

    private var onProgress: ((progress: Float, total: Long) -> Unit)? = null

    override fun subscribeActual(observer: Observer<in T>?) {

        val disposable = TaskDisposable(task)
        observer?.onSubscribe(disposable)

        task.onProgress(object : ProgressListener {
            override fun onProgress(progress: Float, contentLength: Long) {
                this@NetworkObservable.onProgress?.invoke(progress, contentLength)
            }
        }).onSuccess {
            if (!disposable.isDisposed) {
                observer?.onNext(it!!)
                observer?.onComplete()
            }
        }.onFailure {
            if (!disposable.isDisposed) {
                observer?.onError(it)
            }
        }
        // A request that cannot be built, e.g. while no host is set, fails like any other error.
        try {
            // Only an IllegalArgumentException is routed to onError; any other exception thrown by
            // execute leaves subscribe.
            task.execute()
        } catch (e: IllegalArgumentException) {
            if (!disposable.isDisposed) {
                observer?.onError(e)
            }
        }
    }

    fun onProgress(progress: (Float, Long) -> Unit): Observable<T> {
        onProgress = progress
        return this
    }

    companion object {
        fun <T> create(provider: Task<T>): NetworkObservable<T> =
            NetworkObservable(provider)
    }
}
