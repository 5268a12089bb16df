package eth.model

/**
 * 请求失败的异常，code 为服务端或本地错误码（本地网络错误为 "-9002"）
 *
 * Without a message the code doubles as the message, so a bare LiveException(text) still shows
 * its text.
 */
class LiveException @JvmOverloads constructor(
    val code: String,
    message: String? = null,
    val extra: Any? = null
) : RuntimeException(message ?: code)
