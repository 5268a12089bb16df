/*
 * Each function passes its block to Live.observe and returns the receiver, so calls chain. The
 * forms without an owner parameter always pass null.
 */
package app.live

import android.arch.lifecycle.LifecycleOwner

/*
    Other names callers use for Live.observe.
 */

/**
 * For a block that is a function object rather than a lambda.
 */
fun <T> Live<T>.observe(value: (T) -> Unit): Live<T> = also { it.observe(null, value) }

/**
 * The block may be null; it is passed on as is.
 */
fun <T> Live<T>.observeEvent(owner: LifecycleOwner? = null, block: ((T) -> Unit)? = null): Live<T> =
    also { it.observe(owner, block) }

fun <T> Live<T>.watch(owner: LifecycleOwner? = null, onNext: ((T) -> Unit)? = null): Live<T> =
    also { it.observe(owner, onNext) }

fun <T> Live<T>.subscribe(block: (T) -> Unit): Live<T> = also { it.observe(null, block) }

fun <T> Live<T>.subscribeNext(block: (T) -> Unit): Live<T> = also { it.observe(null, block) }
