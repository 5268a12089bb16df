/*
 * Request character sets, only UTF-8 so far, with Encoding as an alias.
 */
package eth.model

/**
 * 请求编码，value 是 java.nio.charset 能识别的名字
 */
enum class Charset(val value: String) {
    UTF8("UTF-8")
}

/**
 * Older name of [Charset].
 */
typealias Encoding = Charset
