/*
 * Queues resumable downloads on one worker thread made on first use, so they run strictly one at a
 * time.
 */
package lib.chat.net

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs resumable downloads one after another on a worker thread of their own: each
 * [DownloadTask] blocks its thread until its request ends.
 */
object DownloadManager {
    private val executor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }

    /**
     * Returns at once; the task runs only after every earlier task has finished.
     */
    fun breakPointDownload(task: DownloadTask<*>) {
        executor.execute(task)
    }
}

/**
 * Name the services use for [DownloadTask].
 */
typealias DownloadRequest<T> = DownloadTask<T>
