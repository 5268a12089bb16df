/*
 * Unwraps each emitted SingleList into its list, leaving the stream otherwise unchanged.
 */
package lib.chat.model

import io.reactivex.Observable

/**
 * 将SingleList映射为其中的list
 */
fun <T> Observable<SingleList<T>>.mapList(): Observable<List<T>> {
    return this.map { it.list }
}
