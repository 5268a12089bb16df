package io.reactivex.rxkotlin

import io.reactivex.rxkotlin.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Adds a [Disposable] to the [CompositeDisposable].
 * @param disposable a [Disposable] to add to the [CompositeDisposable].
 */
public operator fun CompositeDisposable.plusAssign(disposable: Disposable) {
    // Lets callers write `composite += disposable`.
    add(disposable)
}

/**
 * Adds this [Disposable] to the [CompositeDisposable].
 * @receiver a [Disposable].
 * @param compositeDisposable a [CompositeDisposable] to add this [Disposable] to.
 */
fun Disposable.addTo(compositeDisposable: CompositeDisposable): Disposable {
  compositeDisposable.add(this)
  // Returning the same handle lets this end a subscribe chain and still keep the disposable.
  return this
}
