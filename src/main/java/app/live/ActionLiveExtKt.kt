/*
 * Wraps ActionLive's member methods in extensions typed on the receiver L, using also, so a chain
 * keeps the subclass type where the members would return plain ActionLive. The starting forms
 * first subscribe any given blocks and then call start, which reruns the work through retry unless
 * the State is LOADING. Subscribing before starting lets a result published during start reach the
 * new blocks.
 */
package app.live

import android.arch.lifecycle.LifecycleOwner

/*
    Chainable shorthands for an ActionLive. Each returns its receiver with its own type, so an
    ELive stays an ELive; only the start functions (execute, subscribe, doAction(owner),
    observe(owner)) run the work, and they leave work that is already loading alone.
 */

/* value */
fun <T, L : ActionLive<T>> L.onSuccess(owner: LifecycleOwner? = null, block: (T) -> Unit): L =
    also { observe(owner, block) }

/**
 * success, observeSuccess, onResult, successMap, out and action all call the same member observe
 * and differ only in name.
 */
fun <T, L : ActionLive<T>> L.success(owner: LifecycleOwner? = null, block: (T) -> Unit): L =
    also { observe(owner, block) }

fun <T, L : ActionLive<T>> L.observeSuccess(owner: LifecycleOwner? = null, block: (T) -> Unit): L =
    also { observe(owner, block) }

fun <T, L : ActionLive<T>> L.onResult(owner: LifecycleOwner? = null, block: (T) -> Unit): L =
    also { observe(owner, block) }

fun <T, L : ActionLive<T>> L.successMap(owner: LifecycleOwner? = null, block: (T) -> Unit): L =
    also { observe(owner, block) }

fun <T, L : ActionLive<T>> L.out(owner: LifecycleOwner? = null, block: (T) -> Unit): L =
    also { observe(owner, block) }

fun <T, L : ActionLive<T>> L.action(owner: LifecycleOwner? = null, success: (T) -> Unit): L =
    also { observe(owner, success) }

/**
 * Only adds the value block; start the work with load() or execute().
 */
fun <T, L : ActionLive<T>> L.doAction(owner: LifecycleOwner? = null, action: (T) -> Unit): L =
    also { observe(owner, action) }

/* progress */
fun <L : ActionLive<*>> L.onProgress(owner: LifecycleOwner? = null, block: (Float, Long) -> Unit): L =
    also { observe(owner, block) }

/* error */
fun <L : ActionLive<*>> L.onError(owner: LifecycleOwner? = null, block: (LiveError) -> Unit): L =
    also { observeError(owner, block) }

fun <L : ActionLive<*>> L.onErrorLive(owner: LifecycleOwner? = null, block: (LiveError) -> Unit): L =
    also { observeError(owner, block) }

/**
 * With the block passed in parentheses, the member observeError does not apply because its first
 * parameter is the owner, so this extension is chosen. With a trailing lambda the member wins.
 */
fun <L : ActionLive<*>> L.observeError(onError: (LiveError) -> Unit): L = also { observeError(null, onError) }

fun <L : ActionLive<*>> L.onFailure(owner: LifecycleOwner? = null, onError: (LiveError) -> Unit): L =
    also { observeError(owner, onError) }

fun <L : ActionLive<*>> L.fail(owner: LifecycleOwner? = null, block: (LiveError) -> Unit): L =
    also { observeError(owner, block) }

fun <L : ActionLive<*>> L.logError(owner: LifecycleOwner? = null, block: (LiveError) -> Unit): L =
    also { observeError(owner, block) }

fun <L : ActionLive<*>> L.cdo(owner: LifecycleOwner? = null, block: (LiveError) -> Unit): L =
    also { observeError(owner, block) }

/* start: work that is still loading is not started twice */
internal fun ActionLive<*>.start() {
    // Before any State is set, isLoading is false, so the first call starts the work. After
    // SUCCESS or ERROR it runs again through retry.
    if (!isLoading()) retry()
}

/**
 * Adds the given blocks and starts the work; a lone trailing lambda is [onSuccess].
 */
fun <T, L : ActionLive<T>> L.execute(onError: ((LiveError) -> Unit)? = null, onSuccess: ((T) -> Unit)? = null): L =
    also {
        // Both observers are added without an owner, and before start, so a result delivered
        // synchronously during start still reaches them.
        onError?.let { block -> observeError(null, block) }
        onSuccess?.let { block -> observe(null, block) }
        start()
    }

/**
 * Binds the work to [owner] and starts it.
 */
fun <L : ActionLive<*>> L.execute(owner: LifecycleOwner): L = also {
    // Only the bound owner changes here. No block is added, so results go to observers set earlier
    // in the chain.
    bindOwner(owner)
    start()
}

/**
 * Same order as execute: err first, then next as the trailing lambda.
 */
fun <T, L : ActionLive<T>> L.subscribe(err: ((LiveError) -> Unit)? = null, next: ((T) -> Unit)? = null): L =
    execute(err, next)

fun <L : ActionLive<*>> L.subscribe(owner: LifecycleOwner): L = execute(owner)

/**
 * Unlike doAction(owner, action), which only observes, this form with no block starts the work.
 */
fun <L : ActionLive<*>> L.doAction(owner: LifecycleOwner): L = execute(owner)

/**
 * Ends a chain: binds the work to [owner] and starts it.
 */
fun <L : ActionLive<*>> L.observe(owner: LifecycleOwner): L = execute(owner)
