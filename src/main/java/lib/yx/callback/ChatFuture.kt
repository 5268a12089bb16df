/*
 * Wraps an SDK InvocationFuture so callers can attach success, failure and exception handlers by
 * chaining. The constructor installs a callback that reads the stored handlers only when a result
 * arrives, so a handler set after construction still fires. A result that arrives before its
 * handler is set is dropped. observe instead routes results to a RequestListener through
 * ListenerCallback, which logs failures and exceptions the same way.
 */
package lib.yx.callback

import app.build.Logger
import com.netease.nimlib.sdk.InvocationFuture
import com.netease.nimlib.sdk.RequestCallback
import lib.yx.model.RequestListener

class ChatFuture<T>(private val future: InvocationFuture<T>) {

    /**
     * Null until set through the chained methods, and each holds only the latest handler, so a
     * second call replaces the first.
     */
    private var successCallback: ((T?) -> Unit)? = null
    private var failureCallback: ((Int) -> Unit)? = null
    private var exceptionCallback: ((Throwable?) -> Unit)? = null

    init {
        future.setCallback(object : RequestCallback<T> {

            override fun onSuccess(param: T?) {
                successCallback?.invoke(param)
            }

            override fun onFailed(code: Int) {
                Logger.d("error code = $code")
                failureCallback?.invoke(code)
            }

            override fun onException(exception: Throwable?) {
                Logger.e(exception?.message)
                exceptionCallback?.invoke(exception)
            }
        })
    }

    fun onSuccess(action: (T?) -> Unit): ChatFuture<T> {
        successCallback = action
        return this
    }

    fun onFailure(action: (Int) -> Unit): ChatFuture<T> {
        failureCallback = action
        return this
    }

    fun onException(action: (Throwable?) -> Unit): ChatFuture<T> {
        exceptionCallback = action
        return this
    }

    // Replaces the callback installed in init with one that forwards to the listener.
    fun observe(listener: RequestListener<T>) {
        future.setCallback(ListenerCallback(listener))
    }

    /**
     * Forwards each SDK outcome unchanged to the listener, logging the failure code or exception
     * message first.
     */
    private class ListenerCallback<T>(private val listener: RequestListener<T>) : RequestCallback<T> {

        override fun onSuccess(param: T?) {
            listener.onSuccess(param)
        }

        override fun onFailed(code: Int) {
            Logger.d("error code = $code")
            listener.onFailed(code)
        }

        override fun onException(exception: Throwable?) {
            Logger.e(exception?.message)
            listener.onException(exception)
        }
    }
}
