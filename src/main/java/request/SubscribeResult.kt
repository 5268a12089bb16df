package request

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import logging.log

/**
 * Subscribes with [block] taking each result; an error is logged instead of reaching RxJava's
 * global handler.
 */
fun <T> Observable<T>.subscribeResult(block: (T) -> Unit): Disposable =
    subscribe({ block(it) }, { it.log() })
