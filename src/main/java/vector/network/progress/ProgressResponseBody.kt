/*
 * Wraps an OkHttp response body so that download progress reaches a ProgressListener as the body
 * is read. source() builds one buffered, counting ForwardingSource on the first call and returns
 * that same instance afterwards. Each read adds to a byte total, and reports are throttled to one
 * per 500 ms through the shared time field.
 */
package vector.network.progress

import app.net.ProgressListener
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio
import okio.Source

class ProgressResponseBody constructor(private val body: ResponseBody, private val listener: ProgressListener? = null) : ResponseBody() {
    private var bufferedSource: BufferedSource? = null
    private var time: Long = 0

    override fun contentType(): MediaType? {
        return body.contentType()
    }

    override fun contentLength(): Long {
        return body.contentLength()
    }

    /**
     * Caching means every caller reads through the same counting wrapper, so bytes are never
     * counted twice.
     */
    override fun source(): BufferedSource {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(body.source()))
        }
        return bufferedSource!!
    }

    private fun wrapSource(source: Source): Source {
        return object : ForwardingSource(source) {
            var totalReadBytes = 0L
            /**
             * The length is captured once, when the wrapper is created.
             */
            val totalLength = body.contentLength()

            override fun read(sink: Buffer, byteCount: Long): Long {
                val readBytes = super.read(sink, byteCount)
                // At end of stream read returns -1, which adds nothing to the total.
                totalReadBytes += if (readBytes != -1L) readBytes else 0L
                val currentTime = System.currentTimeMillis()
                if (time == 0L || currentTime - time > 500 || totalReadBytes >= totalLength) {
                    time = currentTime
                    // Progress is a percent: 250 of 1000 bytes gives 25.0.
                    listener?.onProgress(totalReadBytes.toFloat() / totalLength * 100, totalLength)
                }
                return readBytes
            }
        }
    }
}
