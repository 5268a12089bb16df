package base.ext

import android.arch.lifecycle.LifecycleOwner
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Runs [block] on the main thread after [delay] in [unit]; it is dropped if the owner is
 * destroyed first. Dispose the result to cancel it earlier.
 */
fun LifecycleOwner.runDelayed(delay: Long, unit: TimeUnit = TimeUnit.MILLISECONDS, block: () -> Unit): Disposable =
    Observable.timer(delay, unit)
        .observeOn(AndroidSchedulers.mainThread())
        .bindToLifecycle(this)
        .subscribe { block() }
