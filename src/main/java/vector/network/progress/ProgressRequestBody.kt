/*
 * Wraps an OkHttp request body so that upload progress reaches a ProgressListener while the real
 * body is written. writeTo puts a counting ForwardingSink between OkHttp's sink and the wrapped
 * body, and each chunk that passes through adds to a byte count. Reports are throttled to one per
 * 500 ms through lastUpdateTime, which lives on the instance and so carries over between writeTo
 * calls. The last chunk is always reported.
 */
package vector.network.progress

import app.net.ProgressListener
import app.build.Logger
import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Okio
import okio.Sink

class ProgressRequestBody constructor(
    private val body: RequestBody,
    private val listener: ProgressListener? = null
) : RequestBody() {
    private var lastUpdateTime = 0L
    private lateinit var bufferedSink: BufferedSink

    override fun contentType(): MediaType? {
        return body.contentType()
    }

    override fun contentLength(): Long {
        return body.contentLength()
    }

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        try {
            // A fresh wrapper, with counters starting at zero, is built on every writeTo call.
            bufferedSink = Okio.buffer(wrapSink(sink))
            body.writeTo(bufferedSink)
            bufferedSink.flush()
        } catch (e: Exception) {
            Logger.e("ProgressRequestBody writeTo exception: " + e.message)
            // IOException is rethrown as is and any other exception is wrapped, so callers only
            // ever see IOException.
            throw if (e is IOException) e else IOException(e)
        }
    }

    private fun wrapSink(sink: Sink): Sink {
        return object : ForwardingSink(sink) {
            var bytesWritten: Long = 0
            var totalLength: Long = 0

            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                if (totalLength == 0L) {
                    // The length is read lazily on the first write.
                    totalLength = contentLength()
                }
                bytesWritten += byteCount
                val current = System.currentTimeMillis()
                // Report on the first write, after more than 500 ms, or once the count reaches the
                // total, so the final write always reports.
                if (lastUpdateTime == 0L || current - lastUpdateTime > 500 || bytesWritten >= totalLength) {
                    lastUpdateTime = current
                    // The progress is a fraction, not a percent: 400 of 1000 bytes gives 0.4.
                    listener?.onProgress(bytesWritten.toFloat() / totalLength, totalLength)
                }
            }
        }
    }
}
