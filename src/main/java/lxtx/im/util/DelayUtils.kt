package lxtx.im.util

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Timers that run their block on the main thread, for view animations.
 */
object DelayUtils {

    /** Runs block every periodMs (first after one period) until the result is disposed. */
    fun interval(periodMs: Long, block: () -> Unit): Disposable =
        Observable.interval(periodMs, periodMs, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { block() }
}
