/*
 * Turns a reflected service method and its arguments into a Request. Method annotations run first
 * and set the HTTP method, the URL as baseUrl plus the annotation value, and fixed headers or
 * custom entries. Parameter annotations then add query params, files, headers, custom values, URL
 * overrides and path substitutions. Finally the generic return type is stored on the builder.
 */
package eth.internal

import eth.annotation.method.Customizes
import eth.annotation.method.Headers
import eth.annotation.method.type.Download
import eth.annotation.method.type.Get
import eth.annotation.method.type.Post
import eth.annotation.method.type.Upload
import eth.annotation.param.Customize
import eth.annotation.param.File
import eth.annotation.param.Header
import eth.annotation.param.Path
import eth.annotation.param.Query
import eth.annotation.param.Url
import eth.model.HttpMethod
import eth.model.Request
import java.lang.reflect.Method

/**
 * 解析方法注解和参数注解，转成请求体[Request]
 */
internal object ServiceMethod {

    // 转换生成请求体Request
    fun createRequest(baseUrl: String?, method: Method, params: Array<Any?>?): Request {
        // Method annotations must be parsed before parameters so a Url argument can replace the
        // annotated URL and Path replacements act on the final URL.
        val builder = parseMethodAnnotations(Request.Builder(), method.annotations, baseUrl)
        parseParamAnnotations(builder, method.parameterAnnotations, params)
        // genericReturnType keeps type arguments, so a declared Task<User> is stored with User
        // rather than as a raw class.
        val type = method.genericReturnType
        return builder
            .returnType(type)
            .build()
    }

    // 遍历每个请求方法注解
    private fun parseMethodAnnotations(
        builder: Request.Builder,
        annotations: Array<Annotation>?,
        baseUrl: String?
    ): Request.Builder {
        if (annotations == null) throw IllegalArgumentException("Method must set Annotation")
        annotations.forEach {
            when (it) {
                is Get -> {
                    builder.method(HttpMethod.GET)
                    // With baseUrl "base/" and @Get("users") the URL becomes "base/users"; if
                    // several type annotations appear, the last in array order sets method and
                    // URL.
                    builder.url(baseUrl + it.value)
                }

                is Post -> {
                    builder.method(HttpMethod.POST)
                    builder.url(baseUrl + it.value)
                }

                is Download -> {
                    builder.method(HttpMethod.DOWNLOAD)
                    builder.url(baseUrl + it.value)
                }

                is Upload -> {
                    builder.method(HttpMethod.UPLOAD)
                    builder.url(baseUrl + it.value)
                }

                is Headers -> {
                    it.value.forEach { pair ->
                        builder.header(pair.key, pair.value)
                    }
                }

                is Customizes -> {
                    it.value.forEach { pair ->
                        builder.customize(pair.key, pair.value)
                    }
                }
            }
        }
        return builder
    }

    // 遍历请求参数注解
    private fun parseParamAnnotations(
        builder: Request.Builder,
        annotations: Array<Array<Annotation>>?,
        params: Array<Any?>?
    ): Request.Builder {
        // Without parameter annotations or arguments, the builder keeps only what the method
        // annotations set.
        if (annotations == null || params == null) return builder
        val annotationCount: Int = annotations.size
        val argumentCount = params.size
        // Having fewer arguments than annotated parameters is rejected before any argument is
        // read.
        if (argumentCount < annotationCount) {
            throw IllegalArgumentException(
                "Argument count (" + argumentCount
                        + ") doesn't match expected Annotation count ("
                        + annotationCount
            )
        }
        for (i in 0 until argumentCount) {
            // A null argument is skipped entirely, so none of its annotations add anything to the
            // request.
            val value = params[i] ?: continue
            annotations[i]?.forEach {
                when (it) {
                    is Query -> {
                        val key = it.value
                        if (key.isEmpty()) throw IllegalArgumentException("${Query::class.java.simpleName} Annotation must set value")
                        builder.param(key, value)
                    }

                    is File -> {
                        val key = it.value
                        if (key.isEmpty()) throw IllegalArgumentException("${File::class.java.simpleName} Annotation must set value")
                        builder.paramFile(key, value)
                    }

                    is Url -> {
                        builder.url(value.toString())
                    }

                    is Header -> {
                        val key = it.value
                        if (key.isEmpty()) throw IllegalArgumentException("${Header::class.java.simpleName} Annotation must set value")
                        builder.header(key, value)
                    }

                    is Path -> {
                        val key = it.value
                        if (key.isEmpty()) throw IllegalArgumentException("${Path::class.java.simpleName} Annotation must set value")
                        // For @Path("id") with argument 7, the placeholder "{id}" in the URL is
                        // replaced by "7".
                        builder.replaceUrl("{$key}", value.toString())
                    }

                    is Customize -> {
                        // Unlike the other keyed annotations, Customize is not checked for an
                        // empty key.
                        builder.customize(it.value, value)
                    }
                }
            }
        }
        return builder
    }
}
