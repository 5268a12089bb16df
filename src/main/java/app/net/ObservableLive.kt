/*
 * Wraps an optional Rx Observable as an ActionLive whose results reach lifecycle-aware observers.
 * A load sets LOADING, records the start time, binds the source to a lifecycle owner if there is
 * one, and subscribes. Each result or error goes through waitInterval, which holds it until
 * interval ms have passed since load began. changeState then writes the value or error into
 * valueLive, followed by the new state into stateLive. The observe methods bind the owner before
 * registering, and once dispose sets the disposed flag, late results are dropped.
 */
package app.net

import android.arch.lifecycle.LifecycleOwner
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import eth.observable.EthObserver
import eth.model.LiveException
import eth.util.defaultSchedule
import eth.util.observeProgress
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import app.live.ActionLive
import app.live.ActionLive.State as LoadState
import app.live.LiveError

/**
 * If observable is null, load sets LOADING and never subscribes, so no result or further state
 * change follows.
 */
class ObservableLive<T>(private val observable: Observable<T>? = null) : ActionLive<T>() {
    /**
     * Captured by doOnSubscribe in load; dispose cancels it and isDisposed reads it.
     */
    private var disposable: Disposable? = null
    /**
     * Pending delay timer from waitInterval; dispose cancels it as well.
     */
    private var waitDisposable: Disposable? = null
    private var startTime: Long = 0
    /**
     * Minimum ms from load start to the state change; set it with setInterval before calling load.
     */
    private var interval: Long = 0
    /**
     * Set only by dispose and never reset, so no later result reaches valueLive or stateLive.
     */
    private var disposed: Boolean = false
    private var error: LiveError? = null

    fun setInterval(time: Long): ObservableLive<T> {
        this.interval = time
        return this
    }

    /** The same request as a new live that runs block on each result before it is delivered. */
    fun observable(block: (T) -> Unit): ObservableLive<T> = ObservableLive(observable?.doOnNext(block))

    override fun dispose() {
        disposed = true
        // isDisposed falls back to super.isDisposed when no subscription has been captured yet.
        if (!isDisposed()) {
            disposable?.dispose()
        }
        if (waitDisposable?.isDisposed == false) {
            waitDisposable?.dispose()
        }
    }

    override fun isDisposed(): Boolean {
        return disposable?.isDisposed ?: super.isDisposed()
    }

    /**
     * A null error is ignored; otherwise it is kept and sent to valueLive as a LiveException,
     * which observeError observers receive.
     */
    private fun setError(error: LiveError?) {
        if (error != null) {
            this.error = error
            valueLive().setError(LiveException(error.code, error.message, error.extra))
        }
    }

    override fun observeState(owner: LifecycleOwner?, block: (LoadState) -> Unit): ObservableLive<T> {
        owner?.let { bindOwner(owner) }
        stateLive().observe(owner, block)
        return this
    }

    override fun observeError(owner: LifecycleOwner?, block: (LiveError) -> Unit): ObservableLive<T> {
        owner?.let { bindOwner(owner) }
        valueLive().observe(owner, object : EthObserver<T>() {
            override fun onSuccess(t: T) = Unit
            override fun onError(error: LiveError) {
                block(error)
            }
        })
        return this
    }

    override fun observe(owner: LifecycleOwner?, block: (Float, Long) -> Unit): ObservableLive<T> {
        owner?.let { bindOwner(owner) }
        observable?.observeProgress(block)
        return this
    }

    override fun observe(owner: LifecycleOwner?, block: (T) -> Unit): ObservableLive<T> {
        owner?.let { bindOwner(owner) }
        valueLive().observe(owner, object : EthObserver<T>() {
            override fun onSuccess(t: T) {
                block(t)
            }

            override fun onError(error: LiveError) = Unit
        })
        return this
    }

    /**
     * The value is written before the state, so value observers have the result when the state
     * changes. A non-success value that is not a LiveError leaves valueLive untouched but still
     * sets the state.
     */
    private fun <R> changeState(value: R, state: LoadState) {
        if (disposed) return
        if (state == LoadState.SUCCESS) {
            valueLive().value = value as? T
        } else {
            setError(value as? LiveError)
        }
        stateLive().setState(state)
    }


    // Delays the state change until at least [interval] ms have passed since loading started.
    private fun <R> waitInterval(value: R, state: LoadState) {
        if (disposed) return
        // Example: interval 500, load at 1000, result at 1200 gives wait 300, so the timer fires
        // near 1500; a result at 1600 gives -100 and is applied at once.
        val wait = interval + startTime - System.currentTimeMillis()
        if (wait < 0) {
            changeState(value, state)
        } else {
            // take(1) turns the interval into a one-shot timer after wait ms, with the state
            // applied on the main thread.
            val observable = Observable.interval(wait, 1, TimeUnit.MILLISECONDS)
                    .take(1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            lifecycleOwner?.let { observable.bindToLifecycle(it) }
            waitDisposable = observable
                    .subscribe({ changeState(value, state) }, { changeState(value, state) })
        }
    }

    /**
     * Uses the lifecycleOwner already bound by earlier observe calls, if any.
     */
    override fun load() {
        stateLive().setState(LoadState.LOADING)
        startTime = System.currentTimeMillis()
        var safeObservable: Observable<T>? = observable
        lifecycleOwner?.run {
            safeObservable = safeObservable?.let { it.bindToLifecycle(this) } ?: safeObservable
        }
        // Stores the subscription when it starts so that dispose and isDisposed can reach it.
        safeObservable = safeObservable?.defaultSchedule()?.doOnSubscribe { disposable = it }
        safeObservable?.subscribe(object : EthObserver<T>() {
            override fun onSuccess(t: T) {
                waitInterval(t, LoadState.SUCCESS)
            }

            override fun onError(error: LiveError) {
                waitInterval(error, LoadState.ERROR)
            }
        })
    }

    /**
     * Same flow as load(), but binds the given owner first and uses it for the lifecycle binding.
     */
    fun load(owner: LifecycleOwner? = null) {
        stateLive().setState(LoadState.LOADING)
        startTime = System.currentTimeMillis()
        bindOwner(owner)
        var safeObservable: Observable<T>? = observable
        owner?.run {
            safeObservable = safeObservable?.let { it.bindToLifecycle(this) } ?: safeObservable
        }
        safeObservable = safeObservable?.defaultSchedule()?.doOnSubscribe { disposable = it }
        safeObservable?.subscribe(object : EthObserver<T>() {
            override fun onSuccess(t: T) {
                waitInterval(t, LoadState.SUCCESS)
            }

            override fun onError(error: LiveError) {
                waitInterval(error, LoadState.ERROR)
            }
        })
    }

}
