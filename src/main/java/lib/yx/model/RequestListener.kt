/*
 * Three outcomes: data, which may be null; a numeric failure code; or a throwable, which may be
 * null.
 */
package lib.yx.model

/**
 * Receives the result of a NIM request.
 */
interface RequestListener<T> {
    fun onSuccess(data: T?)

    fun onFailed(code: Int)

    fun onException(e: Throwable?)
}

/**
 * A [RequestListener] under the name the message sending code uses.
 */
interface OnScrollPositionListener<T> : RequestListener<T>
