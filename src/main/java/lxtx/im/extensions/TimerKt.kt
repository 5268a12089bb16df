/*
 * Timer helpers built on RxJava that run a block either repeatedly or once after a delay, on the
 * main thread or on the thread chosen by observeOnSubThread. Each returns the Disposable, which
 * the caller disposes to stop a repeating timer or cancel a pending one.
 */
package lxtx.im.extensions

import eth.util.observeOnSubThread
import android.os.Handler
import android.os.Looper
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/**
 * Built lazily on first use; it posts every task to a Handler on the main Looper, so blocks run on
 * the UI thread.
 */
private val uiScheduler: Scheduler by lazy {
    val handler = Handler(Looper.getMainLooper())
    Schedulers.from(Executor { handler.post(it) })
}

fun intervalOnSubThread(
    delay: Long,
    timeUnit: TimeUnit = TimeUnit.MILLISECONDS,
    block: () -> Unit
): Disposable {
    // interval waits one full period before the first tick, so a delay of 500 ms fires at 500,
    // 1000, 1500 ms and so on.
    return Observable.interval(delay, timeUnit).observeOnSubThread().subscribe {
        block.invoke()
    }
}

fun intervalOnUIThread(
    delay: Long,
    timeUnit: TimeUnit = TimeUnit.MILLISECONDS,
    block: () -> Unit
): Disposable {
    return Observable.interval(delay, timeUnit).observeOn(uiScheduler).subscribe {
        block.invoke()
    }
}

fun delayOnUIThread(
    delay: Long,
    timeUnit: TimeUnit = TimeUnit.MILLISECONDS,
    block: () -> Unit
): Disposable {
   // An empty source emits no items, so only its completion, shifted by delay, reaches
   // doOnComplete and runs the block once.
   return Observable.empty<Int>().delay(delay,timeUnit).observeOn(uiScheduler).doOnComplete {
       block.invoke()
   }.subscribe()
}

fun delayOnSubThread(
    delay: Long,
    timeUnit: TimeUnit = TimeUnit.MILLISECONDS,
    block: () -> Unit
): Disposable {
    return Observable.empty<Int>().delay(delay,timeUnit).observeOnSubThread().doOnComplete {
        block.invoke()
    }.subscribe()
}
