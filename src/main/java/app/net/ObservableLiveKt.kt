/*
 * Extension that wraps any Observable into a new ObservableLive.
 */
package app.net

import io.reactivex.Observable

/**
 * 将Observable转换成ObservableLive
 */
fun <T> Observable<T>.toLive(): ObservableLive<T> {
    return ObservableLive(this)
}
