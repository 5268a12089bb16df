/*
 * Extension that wraps an SDK InvocationFuture in a ChatFuture for chained callback setup.
 */
package lib.yx.callback

import com.netease.nimlib.sdk.InvocationFuture

fun <T> InvocationFuture<T>.toChat(): ChatFuture<T> {
    return ChatFuture(this)
}
