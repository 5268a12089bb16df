/*
 * Runs one ELive request and blocks the worker thread until the request reports success or error,
 * forwarding progress, the result and the error to the given callbacks.
 */
package lib.chat.net

import app.net.ELive
import java.util.concurrent.locks.LockSupport
import app.live.Error
import app.live.onError
import app.live.onProgress
import app.live.onSuccess

class DownloadTask<T>(
    val url: String,
    private val live: ELive<T>,
    private val observeBlock: (T) -> Unit,
    private val progressBlock: (Float, Long) -> Unit,
    private val errorBlock: (Error) -> Unit
) : Runnable {
    override fun run() {
        val thread = Thread.currentThread()
        val actionLive = live.onProgress { progress, contentLength -> progressBlock.invoke(progress, contentLength) }
        // The thread is unparked before the callback runs, so the worker resumes even if
        // observeBlock is slow.
        val observableLive = actionLive.onSuccess { unPark(thread);observeBlock.invoke(it) }
        // Callbacks are attached before doAction starts the request; a result arriving before park
        // leaves a permit, so park then returns at once.
        observableLive.onError { unPark(thread);errorBlock.invoke(it) }.doAction()
        // Blocks the worker thread until the result or the error callback releases it
        LockSupport.park(this)
    }

    private fun unPark(thread: Thread) {
        LockSupport.unpark(thread)
    }
}
