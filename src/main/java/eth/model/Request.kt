/*
 * Describes an HTTP call: its method, URL, content type, charset, header, param, file and custom
 * maps, and the expected return Type. Request's setters are private, so values reach it only
 * through Builder, whose build() assigns them onto a fresh Request. newBuilder() seeds a Builder
 * from an existing Request, so a variant can be built without changing the original's maps.
 */
package eth.model

import java.lang.reflect.Type

class Request {
    var method: HttpMethod = HttpMethod.GET
        private set

    var url: String? = null
        private set

    /**
     * 内容/媒体类型
     */
    var contentType: ContentType = ContentType.DEFAULT
        private set

    /**
     * 请求头参数
     */
    var headers: HashMap<String, Any>? = null
        private set

    /**
     * 请求参数
     */
    var params: HashMap<String, Any>? = null
        private set

    /**
     * 文件参数
     */
    var fileParams: HashMap<String, Any>? = null
        private set

    /**
     * 自定义参数
     */
    var customizeParams: HashMap<String, Any>? = null
        private set

    /**
     * 编码
     */
    var charset: Charset? = null
        private set

    /**
     * 返回类型
     */
    var returnType: Type? = null
        private set

    fun newBuilder(): Builder {
        return Builder(this)
    }

    class Builder constructor() {
        private var method: HttpMethod = HttpMethod.GET
        private var contentType: ContentType = ContentType.DEFAULT
        private var url: String? = null
        private var charset: Charset? = null
        private var returnType: Type? = null

        /**
         * Copies the plain fields and the entries of each non-null map into this builder's own
         * maps, so later builder edits do not touch the source request's maps.
         */
        constructor(request: Request) : this() {
            method = request.method
            url = request.url
            contentType = request.contentType
            charset = request.charset
            request.headers?.let { headers.putAll(it) }
            request.params?.let { params.putAll(it) }
            request.fileParams?.let { fileParams.putAll(it) }
            request.customizeParams?.let { customizeParams.putAll(it) }
            returnType = request.returnType
        }

        fun method(method: HttpMethod): Builder {
            this.method = method
            return this
        }

        fun url(url: String?): Builder {
            this.url = url
            return this
        }

        /**
         * Plain text replacement of every occurrence of key in the current URL, e.g. "/user/{id}"
         * with key "{id}" and url "7" gives "/user/7"; if url is still null it stays null.
         */
        fun replaceUrl(key: String, url: String): Builder {
            this.url = this.url?.replace(key, url)
            return this
        }

        /**
         * Each map is created on first access; build() reads all four, which forces them into
         * existence.
         */
        private val headers by lazy { HashMap<String, Any>() }
        private val params by lazy { HashMap<String, Any>() }
        private val fileParams by lazy { HashMap<String, Any>() }
        private val customizeParams by lazy { HashMap<String, Any>() }

        /**
         * A null value is ignored rather than stored or removing an entry; a repeated name
         * overwrites the earlier value.
         */
        fun header(name: String, value: Any?): Builder {
            value?.let { headers[name] = it }
            return this
        }

        fun param(name: String, value: Any?): Builder {
            value?.let { params[name] = it }
            return this
        }

        fun paramFile(name: String, value: Any?): Builder {
            value?.let { fileParams[name] = it }
            return this
        }

        fun customize(name: String, value: Any?): Builder {
            value?.let { customizeParams[name] = it }
            return this
        }

        fun type(returnType: Type): Builder {
            this.returnType = returnType
            return this
        }

        fun returnType(returnType: Type): Builder = type(returnType)

        /**
         * Overloads of type() differ by argument: a Type sets returnType, a ContentType sets
         * contentType.
         */
        fun type(contentType: ContentType): Builder = contentType(contentType)

        fun contentType(type: ContentType): Builder {
            this.contentType = type
            return this
        }

        fun charset(charset: Charset): Builder {
            this.charset = charset
            return this
        }

        fun build(): Request {
            val call = Request()
            call.method = method
            call.url = url
            call.contentType = contentType
            call.charset = charset
            // The Request receives these same map instances, not copies, so two build() calls on
            // one builder yield requests that share maps and see later edits made through the
            // builder.
            call.headers = headers
            call.params = params
            call.fileParams = fileParams
            call.customizeParams = customizeParams
            call.returnType = returnType
            return call
        }
    }
}
