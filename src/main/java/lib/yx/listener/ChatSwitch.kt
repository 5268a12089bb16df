/*
 * Turns an AbortableFuture's callback into chainable handlers. The constructor registers one
 * RequestCallback on the future. A success result passes through the subclass's transform and then
 * goes to the handler set by observe or onSuccess. A failure code or exception is logged and then
 * handed to its own handler. Handlers are fields read only when the callback fires, so an outcome
 * with no handler set at that moment is dropped.
 */
package lib.yx.listener

import app.build.Logger
import com.netease.nimlib.sdk.AbortableFuture
import com.netease.nimlib.sdk.RequestCallback

//这里直接是采用继承的方式来实现的
open abstract class ChatSwitch<T, R>(future: AbortableFuture<T>) {
    private var successCallback: ((R) -> Unit)? = null
    private var failureCallback: ((Int) -> Unit)? = null
    private var exceptionCallback: ((Throwable?) -> Unit)? = null

    /**
     * Called only on success, to convert the SDK result before the success handler receives it.
     */
    abstract fun transform(from: T): R

    init {
        future.setCallback(object : RequestCallback<T> {
            override fun onSuccess(param: T) {
                successCallback?.invoke(transform(param))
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

    /**
     * Each setter replaces any earlier handler and returns this, so the setters can be chained.
     */
    fun observe(action: (R) -> Unit): ChatSwitch<T, R> {
        successCallback = action
        return this
    }

    fun error(action: (Int) -> Unit): ChatSwitch<T, R> {
        failureCallback = action
        return this
    }

    fun exception(action: (Throwable?) -> Unit): ChatSwitch<T, R> {
        exceptionCallback = action
        return this
    }

    // The same three handlers under the names login callers use.
    fun onSuccess(action: (R) -> Unit) = observe(action)

    fun onFailed(action: (Int) -> Unit) = error(action)

    fun onException(action: (Throwable?) -> Unit) = exception(action)

}
