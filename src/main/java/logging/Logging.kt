/*
 * Top-level helpers that write to the Android log under the single tag logging.
 */
package logging

import android.util.Log

private const val TAG = "logging"

/**
 * Logs this throwable with its stack trace at error level.
 */
fun Throwable.log() {
    Log.e(TAG, message, this)
}

/**
 * Writes the message only, at error level, with no stack trace.
 */
fun logE(message: String) {
    Log.e(TAG, message)
}

/**
 * Logs [throwable] with its stack trace at assert level; a null one logs nothing.
 */
fun logA(throwable: Throwable?) {
    if (throwable != null) Log.wtf(TAG, throwable)
}
