package app.im.util

import io.reactivex.Observable

/**
 * Lists read through RxJava on the calling thread.
 */
object ObservableUtils {

    /** A new list with the items of list, in order. */
    fun <T : Any> fromList(list: List<T>): List<T> = Observable.fromIterable(list).toList().blockingGet()
}
