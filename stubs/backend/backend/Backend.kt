// Stand-in for the app's own HTTP backend, which can't be had here: an HTTP server on a loopback
// port that answers the app's API paths in the app's response envelope, keeping all state in
// memory. It is its own program: it shares no classes with the app, only the protocol.
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * A refusal that goes back as `{"success": false, "code": code, "msg": message}`.
 */
class Refusal(val code: String, message: String) : RuntimeException(message)

/** A file part of a multipart request. */
class Upload(val fileName: String, val contentType: String, val bytes: ByteArray)

/**
 * One request: its parameters (decrypted from the `requestBody` envelope when the app sent one)
 * and the account its `access-token` header belongs to.
 */
class Call(val path: String, val params: Map<String, String>, val account: Account?,
           val files: Map<String, Upload> = emptyMap()) {

    fun param(name: String): String = params[name].orEmpty()

    /** A list parameter: the app sends lists as JSON arrays; a comma-separated text works too. */
    fun list(name: String): List<String> {
        val text = param(name).trim()
        if (text.startsWith("[")) {
            return JsonParser.parseString(text).asJsonArray.map { if (it.isJsonPrimitive) it.asString else it.toString() }
        }
        return text.split(',').map { it.trim() }.filter { it.isNotEmpty() }
    }

    /** A parameter that must be there, else the request is refused as incomplete. */
    fun required(name: String): String = param(name).ifEmpty { throw Refusal(Backend.INCOMPLETE, "$name required") }

    /** The signed-in account; a request without a valid token is refused as an expired login. */
    fun me(): Account = account ?: throw Refusal(Backend.EXPIRED, "login expired")
}

class Backend {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val routes = HashMap<String, (Call) -> Any?>()
    private val gson = Gson()

    // The envelope's AES key and IV: the same settings the app reads
    private val key = System.getProperty("chat.api.key") ?: "dev-only-aes-key"
    private val iv = System.getProperty("chat.api.iv") ?: "dev-only-aes-iv!"

    val accounts = Accounts(this)
    val nim = Nim(this)
    val profiles = Profiles(this)
    val friends = Friends(this)
    val messages = Messages(this)
    val groups = Groups(this)
    val files = Files(this)
    val wallet = Wallet(this)
    val redPackets = RedPackets(this)
    val yuEBao = YuEBao(this)
    val games = Games(this)
    val exchange = Exchange(this)
    val bankCards = BankCards(this)
    val articles = Articles(this)
    val settings = Settings(this)
    val users = Users(this)
    val groupSettings = GroupSettings(this)
    val messageActions = MessageActions(this)
    val channels = Channels(this)
    val stickers = Stickers(this)
    val withdrawals = Withdrawals(this)
    val places = Places(this)

    /** The base URL the app's `chat.host` setting points at. */
    val url: String get() = "http://${server.address.address.hostAddress}:${server.address.port}/"

    init {
        accounts.install()
        nim.install()
        profiles.install()
        friends.install()
        messages.install()
        groups.install()
        files.install()
        wallet.install()
        redPackets.install()
        yuEBao.install()
        games.install()
        exchange.install()
        bankCards.install()
        articles.install()
        settings.install()
        users.install()
        groupSettings.install()
        messageActions.install()
        channels.install()
        stickers.install()
        withdrawals.install()
        places.install()
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
    }

    /** The handler that answers [path], for a test that wraps it. */
    fun handler(path: String): (Call) -> Any? = routes.getValue(path)

    fun route(path: String, handler: (Call) -> Any?) {
        routes[path] = handler
    }

    /** A path prefix answered by [handler] itself, outside the envelope (file downloads). */
    fun raw(prefix: String, handler: (HttpExchange) -> Unit) {
        server.createContext("/$prefix") { exchange -> exchange.use(handler) }
    }

    fun start(): Backend {
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        // A path the app declares with a leading "/" arrives as "//api/...", which reads as an authority
        val uri = exchange.requestURI
        val path = ((uri.rawAuthority?.let { "/$it" } ?: "") + uri.path).trimStart('/')
        val bytes = exchange.requestBody.readBytes()
        val envelope = try {
            val files = LinkedHashMap<String, Upload>()
            val type = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
            val params = if (type.contains("multipart/", ignoreCase = true)) multipart(exchange, type, bytes, files)
                else params(exchange, bytes.toString(Charsets.UTF_8))
            val token = exchange.requestHeaders.getFirst("access-token")
            val call = Call(path, params, accounts.byToken(token), files)
            val handler = routes[path] ?: throw Refusal("404", "no such path: $path")
            val data = handler(call)
            JsonObject().apply {
                addProperty("success", true)
                addProperty("code", OK)
                addProperty("msg", "success")
                addProperty("data", encrypt(if (data is String) data else gson.toJson(data)))
            }
        } catch (e: Refusal) {
            JsonObject().apply {
                addProperty("success", false)
                addProperty("code", e.code)
                addProperty("msg", e.message)
            }
        }
        val answer = envelope.toString().toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, answer.size.toLong())
        exchange.responseBody.write(answer)
    }

    /** Query string, then the body: a JSON object (with the encrypted `requestBody`) or a form. */
    private fun params(exchange: HttpExchange, body: String): Map<String, String> {
        val params = LinkedHashMap<String, String>()
        exchange.requestURI.rawQuery?.let { params.putAll(form(it)) }
        val text = body.trim()
        if (text.startsWith("{")) {
            val json = JsonParser.parseString(text).asJsonObject
            val sealed = json.get("requestBody")?.asString
            val open = if (sealed != null) JsonParser.parseString(decrypt(sealed)).asJsonObject else json
            open.entrySet().forEach { (name, value) ->
                params[name] = if (value.isJsonPrimitive) value.asString else value.toString()
            }
        } else if (text.isNotEmpty()) {
            params.putAll(form(text))
        }
        return params
    }

    /**
     * A multipart body: its text parts are parameters (an encrypted `requestBody` part is opened as
     * in a JSON body), its file parts go to [files] under their part names.
     */
    private fun multipart(exchange: HttpExchange, type: String, body: ByteArray,
                          files: MutableMap<String, Upload>): Map<String, String> {
        val params = LinkedHashMap<String, String>()
        exchange.requestURI.rawQuery?.let { params.putAll(form(it)) }
        val boundary = type.substringAfter("boundary=", "").trim().trim('"').substringBefore(';')
        if (boundary.isEmpty()) throw Refusal(INCOMPLETE, "multipart boundary required")
        // ISO-8859-1 keeps one char per byte, so the part bodies come back byte for byte
        val text = String(body, Charsets.ISO_8859_1)
        text.split("--$boundary").drop(1).filter { !it.startsWith("--") }.forEach { part ->
            val head = part.substringBefore("\r\n\r\n")
            val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            val disposition = head.lines().firstOrNull { it.startsWith("Content-Disposition", ignoreCase = true) }.orEmpty()
            val name = Regex("""(?<!file)name="([^"]*)"""").find(disposition)?.groupValues?.get(1) ?: return@forEach
            val fileName = Regex("""filename="([^"]*)"""").find(disposition)?.groupValues?.get(1)
            val bytes = content.toByteArray(Charsets.ISO_8859_1)
            if (fileName != null) {
                val partType = head.lines().firstOrNull { it.startsWith("Content-Type", ignoreCase = true) }
                    ?.substringAfter(':')?.trim().orEmpty()
                files[name] = Upload(URLDecoder.decode(fileName, "UTF-8").substringAfterLast('/'), partType, bytes)
            } else if (name == "requestBody") {
                JsonParser.parseString(decrypt(String(bytes, Charsets.UTF_8))).asJsonObject.entrySet().forEach { (key, value) ->
                    params[key] = if (value.isJsonPrimitive) value.asString else value.toString()
                }
            } else {
                params[name] = String(bytes, Charsets.UTF_8)
            }
        }
        return params
    }

    fun form(text: String): Map<String, String> = text.split('&').filter { it.isNotEmpty() }
        .associate {
            val (name, value) = (it.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(name, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    private fun cipher(mode: Int) = Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
        init(mode, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec(this@Backend.iv.toByteArray()))
    }

    private fun encrypt(text: String): String =
        Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.toByteArray(Charsets.UTF_8)))

    private fun decrypt(text: String): String =
        String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(text)), Charsets.UTF_8)

    companion object {
        /** The code of an answer that went through; "0" is the invite and update services' own. */
        const val OK = "200"

        /** The code the app takes for an expired login. */
        const val EXPIRED = "200000"

        /** A request that lacks a parameter the path needs. */
        const val INCOMPLETE = "1001"
    }
}
