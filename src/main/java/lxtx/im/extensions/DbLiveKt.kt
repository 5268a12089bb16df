/*
 * Wraps any RxJava Observable in a DbLive via an extension call.
 */
package lxtx.im.extensions

import io.reactivex.Observable

fun <T> Observable<T>.toDbLive() = DbLive(this)
