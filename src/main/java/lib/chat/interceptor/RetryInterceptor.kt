/*
 * Retries an OkHttp call with a fixed pause between attempts. A thrown exception and a
 * non-successful status both count as failure, and each failed response is closed before the next
 * attempt.
 */
package lib.chat.interceptor

import app.build.Logger
import okhttp3.Interceptor
import okhttp3.Response

/**
 *  请求失败后重试
 */
class RetryInterceptor(private val count: Int, private val delay: Long) : Interceptor {

    /**
     * Each request counts its own retries from count. A failure retries while count >= 0, so
     * count=2 allows 3 retries.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var count = count
        var response = try {
            chain.proceed(request)
        } catch (e: Exception) {
            Logger.exception(e)
            null
        }
        while (isNeedRetry(response, count)){
            try {
                // Decrementing first means the last allowed pass leaves count at -1, which ends
                // the loop.
                count--
                Thread.sleep(delay)
                response?.close()
                response = null
                response = chain.proceed(request)
                Logger.debug("重试 = $count")
            } catch (e: Exception) {
                Logger.exception(e)
            }
        }
        // When every attempt threw, one more call is made outside any catch, so its exception
        // reaches the caller.
        return response ?: chain.proceed(request)
    }

    private fun isNeedRetry(response: Response?, count: Int): Boolean {
        return if (response == null) {
            count >= 0
        } else {
            !response.isSuccessful && count >= 0
        }
    }
}
