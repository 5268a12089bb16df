/*
 * Holder filled by the network layer: text for normal replies, an open stream for downloads.
 */
package eth.model

import java.io.InputStream

/**
 * 响应体：普通请求读成 [content]，下载请求保留为 [stream] 交给转换器读取
 */
class ResponseBody2 {
    var content: String? = null

    var stream: InputStream? = null

    /**
     * Content length from the response headers; -1 when unknown, null when there was no body.
     */
    var length: Long? = null

    /**
     * Returns content only and never reads stream.
     */
    fun string(): String? = content
}
