// Stand-in for the backend's file service: uploads (chat files, friend-circle pictures, avatars)
// are kept in memory and served back under files/<id>/<name>, with Range for resumed downloads.
package backend

import com.sun.net.httpserver.HttpExchange
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap

/** A stored file; [module] is the upload's module ("1" friend circle, "2" chat, "6" KYC ...). */
class StoredFile(val id: String, val name: String, val contentType: String, val bytes: ByteArray,
                 val module: String, val owner: Account?) {
    val path: String get() = "files/$id/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20")
}

class Files(private val backend: Backend) {
    // Read by the download thread while an upload adds to it
    private val files = ConcurrentHashMap<String, StoredFile>()

    fun byId(id: String): StoredFile? = files[id]

    /** Every file uploaded so far. */
    fun all(): List<StoredFile> = files.values.toList()

    /** Keeps [bytes] as a file and returns it; its URL is the backend's base URL + path. */
    fun store(name: String, contentType: String, bytes: ByteArray, module: String, owner: Account?): StoredFile {
        val file = StoredFile(Nim.newId(), name.ifEmpty { "file" }, contentType, bytes, module, owner)
        files[file.id] = file
        return file
    }

    /** Answers `GET files/<id>/...` with the bytes, or the part a `Range: bytes=from-[to]` header asks for. */
    private fun download(exchange: HttpExchange) {
        val id = exchange.requestURI.path.removePrefix("/files/").substringBefore('/')
        val file = files[id]
        if (file == null) {
            exchange.sendResponseHeaders(404, -1)
            return
        }
        val range = exchange.requestHeaders.getFirst("Range")?.substringAfter("bytes=", "")
        val size = file.bytes.size
        val from = range?.substringBefore('-')?.toIntOrNull()?.coerceIn(0, size) ?: 0
        val to = range?.substringAfter('-', "")?.toIntOrNull()?.coerceIn(from - 1, size - 1) ?: (size - 1)
        val part = file.bytes.copyOfRange(from, to + 1)
        exchange.responseHeaders.add("Content-Type", file.contentType.ifEmpty { "application/octet-stream" })
        exchange.responseHeaders.add("Accept-Ranges", "bytes")
        if (range != null) exchange.responseHeaders.add("Content-Range", "bytes $from-$to/$size")
        exchange.sendResponseHeaders(if (range != null) 206 else 200, if (part.isEmpty()) -1 else part.size.toLong())
        if (part.isNotEmpty()) exchange.responseBody.write(part)
    }

    fun install() {
        backend.raw("files/") { download(it) }
        // One file part (the app names it "file"); the answer is where it can be read back
        backend.route("api/v1/file/upload") { call ->
            val me = call.me()
            val upload = call.files["file"] ?: call.files.values.firstOrNull()
                ?: throw Refusal(Backend.INCOMPLETE, "file required")
            val file = store(upload.fileName, upload.contentType, upload.bytes, call.param("module"), me)
            mapOf("host" to backend.url, "path" to file.path)
        }
    }
}
