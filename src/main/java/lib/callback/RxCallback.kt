/*
 * Collects handlers and subscribes to the source once start is called. The handlers are read at
 * each event, so a handler set after start still applies.
 */
package lib.callback

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Handlers for one run of an observable, started by [start]. Progress reaches [onProgress] only
 * when the source itself reports it, i.e. is an app.net.NetworkObservable.
 */
class RxCallback<T>(private val source: Observable<T>) {
    private var next: ((T) -> Unit)? = null
    private var error: ((Throwable) -> Unit)? = null

    /** Receives each result. */
    fun onSubscribe(block: (T) -> Unit) = apply { next = block }

    /**
     * Without an error handler, errors still go to this subscriber and are dropped.
     */
    fun onError(block: (Throwable) -> Unit) = apply { error = block }

    /**
     * Does nothing when the source is not a NetworkObservable.
     */
    fun onProgress(block: (Float, Long) -> Unit) = apply {
        (source as? app.net.NetworkObservable<*>)?.onProgress(block)
    }

    fun start(): Disposable = source.subscribe({ next?.invoke(it) }, { error?.invoke(it) })
}

/**
 * Each entry extension makes a fresh RxCallback; further handlers must be chained on it.
 */
fun <T> Observable<T>.onSubscribe(block: (T) -> Unit): RxCallback<T> = RxCallback(this).onSubscribe(block)

fun <T> Observable<T>.onError(block: (Throwable) -> Unit): RxCallback<T> = RxCallback(this).onError(block)

fun <T> Observable<T>.onProgress(block: (Float, Long) -> Unit): RxCallback<T> = RxCallback(this).onProgress(block)
