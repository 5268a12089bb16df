/*
 * Builds a multipart upload request from a Request model for OkHttpTask. realRequest assembles the
 * headers, the URL and a multipart body. addMultipartBody throws for content types that are not
 * multipart. It adds each param as a text part and each readable file as a file part named by its
 * URL-encoded path. It posts the body wrapped in ProgressRequestBody, so onProgress can observe
 * upload progress.
 */
package vector.network.okhttp.task

import eth.model.Body
import eth.model.BodyType
import eth.model.Request
import app.build.Logger
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import vector.network.provider.OkHttpRequest
import vector.network.provider.OkHttpRequestBuilder
import vector.network.progress.ProgressRequestBody
import java.io.File
import java.io.FileNotFoundException
import java.net.URLEncoder
import java.nio.charset.Charset

class UploadTask<T>(
    httpClient: OkHttpClient, request: Request
) : OkHttpTask<T>(httpClient, request) {

    /**
     * This is a getter, so a new OkHttpRequest is built every time the property is read.
     */
    override val realRequest: OkHttpRequest
        get() = OkHttpRequestBuilder().run {

            addHeaders(request.headers)

            requestUrl(request.url)

            addMultipartBody(request)

            build()
        }

    private fun OkHttpRequestBuilder.addMultipartBody(model: Request): OkHttpRequestBuilder {
        val contentTypeStr = model.contentType.value

        if (!contentTypeStr.contains("multipart")) {
            throw Exception(
                "you can use other ${Body::class.java.simpleName} or set other ${BodyType::class.java.simpleName} about of multipart"
            )
        }

        // Falls back to MultipartBody.FORM when the content type string does not parse.
        val type = MediaType.parse(contentTypeStr) ?: MultipartBody.FORM
        val charset = model.charset?.value
        if (charset != null && charset != type?.charset()?.name() && type != null) {
            type.charset(Charset.forName(charset))
        }

        MultipartBody.Builder().run {

            model.params?.onEach { (key, value) ->
                addFormDataPart(key, value.toString())
            }

            model.fileParams?.onEach { (key, value) ->
                val filePath = value.toString()
                // A missing or unreadable file throws FileNotFoundException, which the catch logs.
                // That file part is skipped, and the upload continues without it.
                try {
                    addFormDataPart(
                        key,
                        URLEncoder.encode(
                            filePath, Charset.defaultCharset().displayName()
                        ),
                        RequestBody.create(type, File(filePath).takeIf { it.canRead() } ?: throw FileNotFoundException(filePath))
                    )
                } catch (e: Exception) {
                    Logger.log(e)
                }
            }

            setType(type)

            build()
        }.run {
            post(ProgressRequestBody(this, onProgress))
        }

        return this
    }
}
