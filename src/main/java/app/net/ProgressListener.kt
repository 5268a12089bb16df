package app.net

/**
 * 进度监听器，用于监听网络请求的进度
 */
interface ProgressListener {
    /**
     * 当网络请求进度更新时调用
     * @param progress 进度
     * @param contentLength 总长度
     */
    fun onProgress(progress: Float, contentLength: Long)
}
