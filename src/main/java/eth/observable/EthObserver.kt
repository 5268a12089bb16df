/*
 * Turns RxJava Observer callbacks into onSuccess and a LiveError. onSubscribe drops the
 * Disposable, so this observer cannot cancel its source, and completion is ignored.
 */
package eth.observable

import app.live.LiveError
import eth.model.LiveException
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Observer of one request: the result goes to [onSuccess], any failure to [onError] as a
 * [LiveError] (code "-1" when the failure is not a [LiveException]).
 */
abstract class EthObserver<T> : Observer<T> {

    abstract fun onSuccess(t: T)

    abstract fun onError(error: LiveError)

    override fun onSubscribe(d: Disposable) = Unit

    /**
     * Every item calls onSuccess, so a source that emits several items calls it several times.
     */
    override fun onNext(t: T & Any) {
        onSuccess(t)
    }

    override fun onError(e: Throwable) {
        val error = if (e is LiveException) {
            LiveError(e.code, e.message, e.extra)
        } else {
            // Example: an IOException with message "timeout" becomes LiveError("-1", "timeout",
            // null).
            LiveError(UNKNOWN_CODE, e.message, null)
        }
        onError(error)
    }

    override fun onComplete() = Unit

    companion object {
        const val UNKNOWN_CODE = "-1"
    }
}
