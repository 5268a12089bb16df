/*
 * Holds a Request plus converter and callback state; subclasses run it in execute and pass the
 * Response to onResponse, which tries the converters in list order and sends the first non-null
 * result to onSuccess. The setters return the same task, so callers chain onSuccess, onFailure and
 * onProgress before execute.
 */
package app.net

import eth.model.Request
import eth.model.Response

/**
 * [Task] 请求任务抽象类，负责Response被多个[Converter]主动转换
 *
 * @param request 请求体
 */
abstract class Task<T>(protected val request: Request) {

    // 转换器列表
    var converters: List<Converter>? = null

    // 失败回调
    protected var onFailure: ((Throwable) -> Unit)? = null
    // 成功回调
    protected var onSuccess: ((T) -> Unit)? = null

    // 进度回调
    protected var onProgress: ProgressListener? = null

    abstract fun execute()

    /**
     * 处理响应结果，使用[Converter]进行主动转换，最后一个转换器也失败时回调失败
     */
    protected fun onResponse(result: Response) {
        // Copied to a local so the null check and smart cast still hold if the mutable property is
        // reassigned.
        val converters = converters
        if (converters == null) {
            onFailure?.invoke(Throwable(result.body?.string()))
            return
        }
        converters.forEachIndexed { index, converter ->
            try {
                val any = converter.onResponse<T>(result)
                if (any != null) {
                    onSuccess?.invoke(any as T)
                    return
                } else if (index == converters.size - 1) {
                    onFailure?.invoke(Throwable(result.body?.string()))
                    return
                }
            } catch (ex: Throwable) {
                // Exceptions from earlier converters are dropped, so only the last converter's
                // exception reaches onFailure.
                if (index == converters.size - 1) {
                    onFailure?.invoke(ex)
                    return
                }
            }
        }
    }

    abstract fun cancel()

    /**
     * 失败回调
     */
    fun onFailure(onFailure: (Throwable) -> Unit): Task<T> {
        this.onFailure = onFailure
        return this
    }

    /**
     * 成功回调
     */
    fun onSuccess(onSuccess: (T) -> Unit): Task<T> {
        this.onSuccess = onSuccess
        return this
    }

    /**
     * 进度回调
     */
    fun onProgress(onProgress: ProgressListener): Task<T> {
        this.onProgress = onProgress
        return this
    }

}
