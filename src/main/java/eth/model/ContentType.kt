/*
 * Body types whose value goes straight into the Content-Type header, also reachable as BodyType.
 */
package eth.model

/**
 * 请求体的内容类型，value 是 Content-Type 的值
 *
 * DEFAULT is sent as a form by PostTask and as multipart by UploadTask, so an upload needs no
 * explicit type.
 */
enum class ContentType(val value: String) {
    DEFAULT("multipart/form-data"),
    FORM("application/x-www-form-urlencoded"),
    /**
     * Only JSON names its charset inside the value.
     */
    JSON("application/json; charset=utf-8")
}

/**
 * Older name of [ContentType], used by interceptors and tasks.
 */
typealias BodyType = ContentType
