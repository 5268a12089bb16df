/*
 * Each ActionLive keeps three channels: a ValueLive for results and errors, a StateLive for the
 * State, and a Live for progress pairs. The observe, observeError, observeState and progress
 * methods only subscribe. execute(live) chains another ActionLive into this one by subscribing to
 * all of its channels and republishing them here. Any call given a non-null owner also replaces
 * the bound owner, so the last owner passed wins. load clears the disposed flag, dispose sets it,
 * and subclasses read it through isDisposed.
 */
package app.live

import android.arch.lifecycle.LifecycleOwner
import eth.model.LiveException
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * One piece of work (usually a request) and its outcome: observers get the value, the error, the
 * [State] and the progress. Nothing runs until [load] (or [doAction], [retry], or one of the start
 * shorthands in ActionLiveExtKt); subclasses do the work and publish through [valueLive] and
 * [stateLive].
 */
open class ActionLive<T> {

    /**
     * LOADING holds while the work runs, then ERROR or SUCCESS. isLoading and the start shorthands
     * read it so running work is not started twice.
     */
    enum class State {
        LOADING, ERROR, SUCCESS
    }

    /**
     * The owner the work is bound to; observers given an owner end with its lifecycle.
     */
    var lifecycleOwner: LifecycleOwner? = null
        private set

    private val valueLive = ValueLive<T>()
    private val stateLive = StateLive()
    private val progressLive = Live<Pair<Float, Long>>()
    /**
     * Set by dispose and cleared by every load, so a retried action is live again.
     */
    private var disposed = false

    protected fun valueLive(): ValueLive<T> = valueLive

    protected fun stateLive(): StateLive = stateLive

    /**
     * A null owner keeps the current one.
     */
    fun bindOwner(owner: LifecycleOwner?): ActionLive<T> {
        if (null != owner) lifecycleOwner = owner
        return this
    }

    fun bind(owner: LifecycleOwner?): ActionLive<T> = bindOwner(owner)

    fun bind(owner: LifecycleOwner? = null, block: (T) -> Unit): ActionLive<T> = observe(owner, block)

    /**
     * Every call subscribes a new observer, and none is removed except through the owner's
     * lifecycle. Calling it twice therefore delivers each value twice. A value already held is
     * replayed at once to the new block.
     */
    open fun observe(owner: LifecycleOwner? = null, block: (T) -> Unit): ActionLive<T> {
        bindOwner(owner)
        // Only the success half is set, so this observer ignores errors.
        valueLive.observe(owner, ResultObserver(block, null))
        return this
    }

    /**
     * Progress of the work: the fraction done and the total length.
     */
    open fun observe(owner: LifecycleOwner? = null, block: (Float, Long) -> Unit): ActionLive<T> {
        bindOwner(owner)
        // Kotlin picks this overload over the value one because the block has two parameters.
        progressLive.observe(owner) { block(it.first, it.second) }
        return this
    }

    /** Same as the progress [observe]. */
    fun observeProgress(owner: LifecycleOwner? = null, block: (Float, Long) -> Unit): ActionLive<T> = observe(owner, block)

    fun observeData(owner: LifecycleOwner? = null, block: (T) -> Unit): ActionLive<T> = observe(owner, block)

    fun observeValue(owner: LifecycleOwner? = null, block: (T) -> Unit): ActionLive<T> = observe(owner, block)

    open fun observeError(owner: LifecycleOwner? = null, block: (LiveError) -> Unit): ActionLive<T> {
        bindOwner(owner)
        // Failures are converted in ResultObserver; one that is not a LiveException arrives with
        // code "-1".
        valueLive.observe(owner, ResultObserver(null, block))
        return this
    }

    /**
     * Error is this package's alias for LiveError, not kotlin.Error.
     */
    open fun error(owner: LifecycleOwner? = null, block: (Error) -> Unit): ActionLive<T> = observeError(owner, block)

    fun catch(owner: LifecycleOwner? = null, block: (Error) -> Unit): ActionLive<T> = observeError(owner, block)

    open fun observeState(owner: LifecycleOwner? = null, block: (State) -> Unit): ActionLive<T> {
        bindOwner(owner)
        stateLive.observe(owner, block)
        return this
    }

    fun onState(owner: LifecycleOwner? = null, block: (State) -> Unit): ActionLive<T> = observeState(owner, block)

    /**
     * Starts the work; the base class has none.
     */
    open fun load() {
        // Subclasses that do real work override this; the base only re-arms the disposed flag.
        disposed = false
    }

    open fun doAction() = load()

    /**
     * Starts the work without binding it to an owner's lifecycle.
     */
    fun unsafeSubscribe() = load()

    /**
     * Runs the work again with the same observers.
     */
    open fun retry() = load()

    /**
     * Stops the work; results that arrive later are dropped by the subclass.
     */
    open fun dispose() {
        disposed = true
    }

    fun cancel() = dispose()

    /**
     * Reports only the flag; the base class stops nothing itself.
     */
    open fun isDisposed(): Boolean = disposed

    open fun isDispose(): Boolean = isDisposed()

    /**
     * True from the start of the work until its result.
     */
    fun isLoading(): Boolean = stateLive.value == State.LOADING

    /**
     * Publishes the value, error, state and progress of [live] as this one's, binds it to this
     * owner and starts it, as [Live.execute] does; returns [live].
     */
    fun execute(live: ActionLive<T>): ActionLive<T> {
        // The owner is bound before subscribing so live's owner matches this one. The forwarding
        // observers below take no owner, so they last as long as live's channels.
        live.bindOwner(lifecycleOwner)
        // The typed parameter selects the value overload rather than the progress one. Errors go
        // through toException here and back through toLiveError on this side, so code, message and
        // extra survive. For example, an IOException becomes LiveError("-1", its message, the
        // IOException) on both sides.
        live.observe(null) { value: T -> valueLive.value = value }
                .observeError(null) { valueLive.setError(it.toException()) }
                .observeState(null) { stateLive.setState(it) }
                .observe(null) { progress: Float, total: Long -> progressLive.value = Pair(progress, total) }
        // start skips the call when live is already LOADING, so chaining a running request only
        // attaches to it.
        live.start()
        return live
    }

    /**
     * Hands values to [success] and failures, as [LiveError], to [failure].
     */
    private class ResultObserver<T>(
        private val success: ((T) -> Unit)?,
        private val failure: ((LiveError) -> Unit)?
    ) : Observer<T> {
        /**
         * The Disposable is not kept; ending a subscription is left to the owner binding in
         * ValueLive.
         */
        override fun onSubscribe(d: Disposable) = Unit

        /**
         * ValueLive never forwards null, so t always holds a value here.
         */
        override fun onNext(t: T & Any) {
            success?.invoke(t)
        }

        override fun onError(e: Throwable) {
            failure?.invoke(e.toLiveError())
        }

        /**
         * Never called, because ValueLive sends errors as items and never completes.
         */
        override fun onComplete() = Unit
    }
}

/**
 * Code "-1" when the failure is not a [LiveException].
 */
internal fun Throwable.toLiveError(): LiveError =
    if (this is LiveException) LiveError(code, message, extra) else LiveError("-1", message, this)

/**
 * The inverse of toLiveError: it rebuilds a LiveException from the same code, message and extra.
 */
internal fun LiveError.toException(): LiveException = LiveException(code, message, extra)
