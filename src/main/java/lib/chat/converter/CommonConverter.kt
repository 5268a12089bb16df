/*
 * Turns network responses into typed results: a DownloadResult return type sends the body to a
 * file writer, and any other type is parsed as a JSON envelope. onResponse reads the request's
 * return type and customizeParams to pick the path. Both download paths stream the body into a
 * ".temp" file in FilePaths.downloadDir(), resolved through fileInDir, and then rename it. The
 * JSON path reads success, data, code and msg, AES-decrypts data unless the request opts out, and
 * returns it raw or maps it with Gson. Failures on these paths surface as a LiveException with a
 * localized message.
 */
package lib.chat.converter

import android.content.Intent
import app.net.Converter
import app.net.Eth
import eth.model.LiveException
import eth.model.Response
import eth.util.TypeUtils
import eth.util.getDownloadName
import lib.chat.Constants
import lib.chat.R
import lib.chat.crypto.EncryptUtils
import lib.chat.file.FilePaths
import lib.chat.net.DebugLogger
import lib.chat.net.DownloadResult
import lib.chat.net.NetClients
import lib.chat.sp.SpApp
import app.build.Logger
import login.export.LoginService
import org.json.JSONObject
import router.air.api.logistics.AirDropBuilder
import router.air.api.logistics.navigation
import vaop.annotation.MainThread
import vector.AppGlobals
import vector.ext.ToastUtils
import vector.util.Res
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream
import java.io.RandomAccessFile
import java.lang.reflect.Type

class CommonConverter : Converter {
    /**
     * Resolved lazily through the router, so the lookup happens only when an expired login first
     * needs clearUser; the result may be null, hence the safe call below.
     */
    private val loginService by lazy {
        AirDropBuilder.getService("/login/service") as LoginService?
    }

    /**
     * The type from TypeUtils.paramUpperBound picks the path. For DownloadResult, customizeParams
     * "download_file_mode" equal to "break_point" selects the resumable writer; any other value,
     * or no map at all, selects the plain one.
     */
    override fun <T> onResponse(result: Response): T? {
        val innerType = result.request.returnType?.let { TypeUtils.paramUpperBound(it) }
        return if (innerType == DownloadResult::class.java) {
            val extras = result.request.customizeParams
            if (extras?.get("download_file_mode") == "break_point") {
                downloadByBreakPoint<T>(result)
            } else {
                download(result)
            }
        } else {
            onResponse<T>(result, innerType)
        }
    }

    /**
     * Writes the body from scratch. A leftover temp file is deleted, the stream is copied in
     * 262144-byte (1024 * 256) chunks, and the temp file is renamed only after the copy loop ends.
     * A copy that throws leaves the final name untouched.
     */
    private fun <T> download(result: Response): T {
        // Any failure while saving is reported as a download failure
        try {
            val inputStream = result.body?.stream
                ?: throw LiveException(Res.getString(R.string.vector_net_download_fail))
            return inputStream.use { inputStream1 ->
                val downloadDir = File(FilePaths.downloadDir())
                if (!downloadDir.exists()) {
                    val isSuccess = downloadDir.mkdirs()
                    if (!isSuccess) {
                        throw FileNotFoundException()
                    }
                }
                // A null URL gives a null name, and the File constructor in fileInDir throws on a
                // null child; the catch below turns that into the download-fail LiveException.
                val realFileName = result.request.url?.fileName
                var tempFile = fileInDir(downloadDir, realFileName?.plus(".temp"))
                if (tempFile.exists()) {
                    tempFile.delete()
                }
                RandomAccessFile(tempFile, "rw").use {
                    val bytes = ByteArray(1024 * 256)
                    var read = inputStream1.read(bytes)
                    while (read != -1) {
                        it.write(bytes, 0, read)
                        read = inputStream1.read(bytes)
                    }
                }
                tempFile.renameTo(fileInDir(downloadDir, realFileName))

                val downloadResult = DownloadResult().apply {
                    // The body's declared length, or 0 when the body is null; it is not a count of
                    // the bytes written.
                    size = result.body?.length ?: 0L
                    dir = FilePaths.downloadDir()
                    fileName = realFileName
                }
                downloadResult as T
            }
        } catch (e: Throwable) {
            throw LiveException(Res.getString(R.string.vector_net_download_fail))
        }
    }

    /**
     * Resumable variant: the saved name may come from customizeParams "file_name", and an existing
     * temp file is appended to instead of deleted.
     */
    private fun <T> downloadByBreakPoint(result: Response): T {
        // Any failure while saving is reported as a download failure
        try {
            val inputStream = result.body?.stream
                ?: throw LiveException(Res.getString(R.string.vector_net_download_fail))
            inputStream.use { inputStream1 ->
                val downloadDir = File(FilePaths.downloadDir())
                if (!downloadDir.exists()) {
                    val isSuccess = downloadDir.mkdirs()
                    if (!isSuccess) {
                        throw FileNotFoundException()
                    }
                }
                val extra = result.request.customizeParams
                val realFileName =
                    extra?.get("file_name")?.toString() ?: result.request.url?.fileName
                val tempFile = fileInDir(downloadDir, "${realFileName}.temp")

                // Resume writing after what an earlier attempt already saved
                val skip = if (!tempFile.exists()) {
                    tempFile.createNewFile()
                    0L
                } else {
                    tempFile.length()
                }

                RandomAccessFile(tempFile, "rw").use {
                    // Seeking to the saved length appends. With 1,000,000 bytes already on disk,
                    // the first new chunk lands at offset 1,000,000, and nothing is skipped from
                    // the stream.
                    it.seek(skip)
                    val bytes = ByteArray(1024 * 256)
                    var read = inputStream1.read(bytes)
                    while (read != -1) {
                        it.write(bytes, 0, read)
                        read = inputStream1.read(bytes)
                    }
                }
                tempFile.renameTo(fileInDir(downloadDir, realFileName))
            }

            // fileName here is read from SpApp.getDownloadFileName(), separately from
            // realFileName, which names the file on disk.
            val downloadResult = DownloadResult().apply {
                size = result.body?.length ?: 0L
                dir = FilePaths.downloadDir()
                fileName = SpApp.getDownloadFileName()
            }
            return downloadResult as T
        } catch (e: Throwable) {
            throw LiveException(Res.getString(R.string.vector_net_download_fail))
        }
    }

    /**
     * Rejects any name whose canonical path does not start with the directory's canonical path
     * plus a separator, so "../x" throws FileNotFoundException. The added separator also rejects a
     * sibling such as "downloads2" for a directory named "downloads".
     */
    private fun fileInDir(dir: File, name: String?): File {
        val file = File(dir, name)
        val basePath = dir.canonicalPath + File.separator
        if (!file.canonicalPath.startsWith(basePath)) {
            throw FileNotFoundException()
        }
        return file
    }

    /**
     * Subtracts each amount reported by InputStream.skip from howMany until the remainder reaches
     * zero, then returns the same stream.
     */
    fun skipFully(inputStream: InputStream, howMany: Long): InputStream {
        var remaining = howMany
        var skipped = 0L
        while (remaining > 0) {
            skipped = inputStream.skip(remaining)
            remaining -= skipped
        }
        return inputStream
    }

    /**
     * A null or empty body, or text that is not a JSON object, becomes a server-error
     * LiveException before any field is read.
     */
    private fun <T> onResponse(result: Response, innerType: Type?): T {
        val body = result.body?.string()

        val str = when {
            body.isNullOrEmpty() -> {
                throw LiveException(Res.getString(R.string.vector_net_server_error))
            }
            else -> {
                try {
                    JSONObject(body)
                } catch (e: Throwable) {
                    Logger.e("外层数据解析失败:" + e.message.toString())
                    throw LiveException(Res.getString(R.string.vector_net_server_error))
                }
            }
        }

        if (str.optBoolean(TAG_SUCCESS)) {
            var data = str.optString(TAG_DATA)
            val extras = result.request.customizeParams
            // Decryption with the fixed key and IV runs unless customizeParams holds "json" equal
            // to the string "false". A missing map or key still decrypts.
            if (extras?.get("json") != "false") {
                try {
                    data = EncryptUtils.doAesDecrypt(
                        data, Constants.API_ENCRYPT_KEY, Constants.API_ENCRYPT_IV
                    )
                } catch (e: Throwable) {
                    Logger.e("解密失败" + e.message.toString())
                    throw LiveException(Res.getString(R.string.vector_net_server_error))
                }
            }
            Logger.d(data)
            DebugLogger.add(data)
            try {
                // isBase decides whether the decrypted text is returned as-is or deserialized into
                // innerType with the shared Gson instance.
                return if (isBase(innerType)) {
                    data as T
                } else {
                    NetClients.getGSON2().fromJson(data, innerType)
                }

            } catch (e: Throwable) {
                Logger.e("内层数据解析失败" + e.message.toString())
                throw LiveException(Res.getString(R.string.vector_net_server_error))
            }

        } else {
            Logger.e(body)
            // Any code other than "200000" becomes a LiveException carrying the code and msg.
            // "200000" instead clears the task stack, opens the login screen, clears the stored
            // user and shows a toast. It still throws, so the caller's request fails.
            val code = str.optString(TAG_CODE)
            if (code != "200000") {
                throw LiveException(code, str.optString(TAG_MSG))
            } else {
                AirDropBuilder.instance("/login/activity")
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation(AppGlobals.appContext)
                loginService?.clearUser()
                val message = Res.getString(R.string.login_out_of_date)
                showExpiredToast(message)
                throw  LiveException(code, message)
            }
        }
    }

    @MainThread
    private fun showExpiredToast(message: String) {
        ToastUtils.showToast(message)
    }

    /**
     * Derives the saved file name from a request URL through getDownloadName.
     */
    val String.fileName: String
        get() = getDownloadName()

    companion object {

        // Keys of the response envelope that onResponse reads.
        const val TAG_DATA = "data"
        const val TAG_MSG = "msg"
        const val TAG_CODE = "code"
        const val TAG_SUCCESS = "success"

        // Registers a new CommonConverter on the builder and returns the builder for chaining.
        // For builder.let(CommonConverter::install)
        fun install(builder: Eth.Builder): Eth.Builder = builder.commonConverter()

        // Creates a new CommonConverter on each call and returns the same builder for chaining.
        fun Eth.Builder.commonConverter(): Eth.Builder {
            addConverter(CommonConverter())
            return this
        }
    }

}
