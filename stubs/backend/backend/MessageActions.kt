// Stand-in for the backend's message calls beyond sending (Messages.kt): offline messages and their
// receipt, revoking one or all, read receipts, burn-after-reading times, deleting one's own group
// message, and the encrypted-chat key exchange. Each is handed on through the IM service.
//
// The backend's own rules, kept plain: only the sender revokes, within 2 minutes of sending; the
// offline list holds what was sent to an account (or its groups) and not yet marked received, the
// oldest 500 first.
package backend

import com.google.gson.JsonParser

class MessageActions(private val backend: Backend) {
    private val received = HashMap<Account, MutableSet<String>>()
    private val revoked = HashSet<String>()
    /** The burn time each account set for its chat with another, with the key it sent. */
    val fireTimes = HashMap<Pair<Account, Account>, Pair<String, String>>()

    private fun stored(mid: String) = backend.messages.all().firstOrNull { it.mid == mid }

    private fun addressedTo(me: Account, message: StoredMessage): Boolean = message.from != me &&
        if (message.group) backend.groups.group(message.to)?.isMember(me) == true else message.to.equals(me.account, ignoreCase = true)

    private fun offline(me: Account): List<StoredMessage> = backend.messages.all()
        .filter { it.mid !in revoked && addressedTo(me, it) && it.mid !in received[me].orEmpty() }.take(LIMIT)

    private fun json(value: Any?): Any? = when (value) {
        is String -> if (value.trim().startsWith("{")) Nim.gson.fromJson(JsonParser.parseString(value), Map::class.java) else null
        null -> null
        else -> value
    }

    /** Sends [content] with [action] from [me] to the other account or to the group's other members. */
    private fun tell(me: Account, to: String, action: String, content: Any?) {
        val group = backend.groups.group(to)
        if (group != null) {
            val attachment = Attachment(action, content, sender = me.account, receiver = group.groupId, timestamp = backend.profiles.clock())
            group.members.keys.filter { it != me }.forEach { backend.nim.send(it, attachment, session = group.yxGroupId, team = true) }
        } else {
            val other = backend.accounts.known(to)
            backend.nim.send(other, Attachment(action, content, sender = me.account, receiver = other.account,
                timestamp = backend.profiles.clock()), session = me.account)
        }
    }

    fun install() {
        val query: (Call) -> Any? = { call ->
            val me = call.me()
            mapOf("list" to offline(me).map { message ->
                val a = message.attachment
                mapOf("mid" to a.mid, "action" to a.action, "format" to a.format, "sender" to a.sender, "receiver" to a.receiver,
                    "title" to a.title, "timestamp" to a.timestamp, "content" to json(a.content), "extra" to json(a.extra))
            })
        }
        backend.route("api/v1/message/queryOfflineMsg", query)
        backend.route("api/v1/message/updateBatchReceived") { call ->
            val me = call.me()
            received.getOrPut(me) { HashSet() }.addAll(offline(me).map { it.mid })
            emptyMap<String, Any>()
        }
        backend.route("api/v1/message/updateReceived") { call ->
            received.getOrPut(call.me()) { HashSet() }.addAll(call.list("ids"))
            emptyMap<String, Any>()
        }
        backend.route("api/v1/message/revoke") { call ->
            val me = call.me()
            val message = stored(call.required("mid")) ?: throw Refusal(NO_MESSAGE, "no such message")
            if (message.from != me) throw Refusal(Messages.NOT_SENDER, "only the sender revokes a message")
            if (backend.profiles.clock() - message.attachment.timestamp > REVOKE_MILLIS) throw Refusal(TOO_LATE, "too late to revoke")
            revoked.add(message.mid)
            // the app sends its chat type ("0" or "1") as action
            tell(me, message.to, REVOKED, mapOf("mid" to message.mid, "name" to me.name))
            emptyMap<String, Any>()
        }
        // msgType "0" a one-to-one chat, anything else a group
        backend.route("api/v1/message/revokeAll") { call ->
            val me = call.me()
            val to = call.param("receiver")
            backend.messages.all().filter { it.from == me && (to.isEmpty() || it.to.equals(to, true) || backend.groups.group(to)?.groupId == it.to) }
                .forEach { revoked.add(it.mid) }
            if (to.isNotEmpty()) tell(me, to, if (call.param("msgType") == "0") REVOKED_ALL else GROUP_REVOKED_ALL, mapOf("delAccount" to me.account))
            emptyMap<String, Any>()
        }
        // Read receipts go back to the sender of the messages read
        backend.route("api/v1/message/read/batch") { call ->
            tell(call.me(), call.required("receiver"), READ, mapOf("mids" to call.list("contents")))
            emptyMap<String, Any>()
        }
        backend.route("api/v1/message/read/group/batch") { call ->
            val me = call.me()
            val groups = call.param("groups").takeIf { it.startsWith("[") }?.let { JsonParser.parseString(it).asJsonArray }
            groups?.forEach { item ->
                val read = item.asJsonObject
                val mids = read["contents"]?.asJsonArray?.map { it.asString }.orEmpty()
                read["receiver"]?.asString?.let { tell(me, it, READ, mapOf("mids" to mids)) }
            }
            emptyMap<String, Any>()
        }
        backend.route("api/v1/message/fireTime/get") { call ->
            val me = call.me()
            mapOf("fireTime" to (fireTimes[me to backend.accounts.known(call.required("receiverId"))]?.first ?: "0"))
        }
        // Both sides of the chat share the time; the other side is told
        backend.route("api/v1/message/fireTime/set") { call ->
            val me = call.me()
            val other = backend.accounts.known(call.required("receiverId"))
            val setting = call.required("fireTime") to call.param("encryptKey")
            fireTimes[me to other] = setting
            fireTimes[other to me] = setting
            tell(me, other.account, BURN_SET, mapOf("msg" to setting.first, "encryptKey" to setting.second))
            emptyMap<String, Any>()
        }
        backend.route("api/v1/group/member/removeMessage") { call ->
            val me = call.me()
            val message = stored(call.required("mid")) ?: throw Refusal(NO_MESSAGE, "no such message")
            if (message.from != me) throw Refusal(Messages.NOT_SENDER, "only the sender deletes a message")
            revoked.add(message.mid)
            tell(me, message.to, DELETED, mapOf("mid" to message.mid))
            emptyMap<String, Any>()
        }
        backend.route("api/v1/secret/message/key/send") { call ->
            tell(call.me(), call.required("receiver"), call.required("action"), call.param("content"))
            emptyMap<String, Any>()
        }
        backend.route("api/v1/secret/message/exit") { call ->
            tell(call.me(), call.required("receiver"), ENCRYPT_EXIT, call.param("content"))
            emptyMap<String, Any>()
        }
    }

    companion object {
        const val LIMIT = 500
        const val REVOKE_MILLIS = 2 * 60 * 1000L

        const val REVOKED = "10"
        const val DELETED = "11"
        const val REVOKED_ALL = "12"
        const val GROUP_REVOKED_ALL = "13"
        const val READ = "108"
        const val BURN_SET = "126"
        const val ENCRYPT_EXIT = "9"

        const val NO_MESSAGE = "4002"
        const val TOO_LATE = "4003"
    }
}
