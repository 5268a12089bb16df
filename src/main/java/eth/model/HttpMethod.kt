/*
 * Request kinds that add upload and download to plain verbs, also named Body.
 */
package eth.model

/**
 * 请求方式，OkHttpProvider 按它选择执行的任务
 */
enum class HttpMethod {
    GET,
    POST,
    UPLOAD,
    DOWNLOAD
}

/**
 * Older name of [HttpMethod], kept for the task classes.
 */
typealias Body = HttpMethod
