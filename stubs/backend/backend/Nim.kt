// The IM service of the backend stand-in, which the NIM SDK stand-in in the app talks to: login with
// the account and the yxToken issued at app login, a queue per account that the SDK polls, and the
// blacklist and friends the SDK reads. Other backend parts hand messages to accounts through send,
// notify and broadcast.
package backend

import com.google.gson.Gson
import java.util.UUID

/**
 * The app's own message as it travels in NIM (the app's MessageAttachment): routing fields, with
 * [content] and [extra] as JSON text inside the JSON. [action] picks the app's handler, [format]
 * the kind of chat message for the actions that have none of their own ("0" text, "1" image ...).
 * An object given as content or extra is turned into JSON text; a String is taken as it is.
 * [timestamp] must be later than the app's NIM login, or the app drops the message.
 */
class Attachment(
    val action: String,
    val content: Any? = null,
    val format: String = "0",
    val sender: String = "",
    val receiver: String = "",
    val extra: Any? = null,
    val title: String = "",
    val mid: String = Nim.newId(),
    val uuId: String = Nim.newId(),
    val timestamp: Long = System.currentTimeMillis()
) {
    fun toJson(): String = Nim.gson.toJson(linkedMapOf(
        "mid" to mid,
        "uuId" to uuId,
        "action" to action,
        "format" to format,
        "title" to title,
        "sender" to sender,
        "receiver" to receiver,
        "content" to text(content),
        "extra" to text(extra),
        "timestamp" to timestamp
    ))

    private fun text(value: Any?): String = when (value) {
        null -> ""
        is String -> value
        else -> Nim.gson.toJson(value)
    }
}

/**
 * One thing waiting for an account: a custom message, a custom notification or a broadcast.
 * [content] is the attachment's JSON; [session] is the chat it belongs to (the other account, or
 * the team id when [team]).
 */
class NimItem(
    val seq: Long,
    val kind: String,
    val uuid: String,
    val session: String,
    val team: Boolean,
    val from: String,
    val time: Long,
    val content: String
)

class Nim(private val backend: Backend) {
    private var seq = 0L
    private val queues = HashMap<String, MutableList<NimItem>>()
    private val friends = HashMap<String, MutableSet<String>>()
    private val blacklists = HashMap<String, MutableSet<String>>()

    /**
     * A custom message to [to], in the chat [session] (for one-to-one chats the other account,
     * by default the sender; for groups the team id with [team] true). Returns the message uuid,
     * which is the attachment's uuId.
     */
    fun send(to: Account, attachment: Attachment, session: String = attachment.sender, team: Boolean = false): String {
        val uuid = attachment.uuId.ifEmpty { newId() }
        queue(to.account, MESSAGE, uuid, session, team, attachment.sender, attachment.timestamp, attachment.toJson())
        return uuid
    }

    /** A custom (system) notification to [to]: its content is the attachment's JSON. */
    fun notify(to: Account, attachment: Attachment) {
        queue(to.account, NOTIFICATION, newId(), "", false, attachment.sender, attachment.timestamp, attachment.toJson())
    }

    /** A broadcast to every account that has logged in to NIM. */
    @Synchronized
    fun broadcast(attachment: Attachment) {
        val json = attachment.toJson()
        queues.keys.toList().forEach {
            queue(it, BROADCAST, newId(), "", false, attachment.sender, attachment.timestamp, json)
        }
    }

    /** What [to]'s SDK has not fetched yet. */
    @Synchronized
    fun pending(to: Account): List<NimItem> = queues[key(to.account)].orEmpty().toList()

    /** Makes [a] and [b] NIM friends of each other (the SDK's isMyFriend). */
    @Synchronized
    fun befriend(a: Account, b: Account) {
        friends.getOrPut(key(a.account)) { HashSet() }.add(key(b.account))
        friends.getOrPut(key(b.account)) { HashSet() }.add(key(a.account))
    }

    @Synchronized
    fun unfriend(a: Account, b: Account) {
        friends[key(a.account)]?.remove(key(b.account))
        friends[key(b.account)]?.remove(key(a.account))
    }

    @Synchronized
    fun blacklist(of: Account): Set<String> = blacklists[key(of.account)].orEmpty().toSet()

    /** Whether [by] has [who] on the blacklist. */
    @Synchronized
    fun blocks(by: Account, who: Account): Boolean = blacklists[key(by.account)].orEmpty().contains(key(who.account))

    @Synchronized
    private fun queue(account: String, kind: String, uuid: String, session: String, team: Boolean,
                      from: String, time: Long, content: String) {
        queues.getOrPut(key(account)) { ArrayList() }
            .add(NimItem(++seq, kind, uuid, session, team, from, time, content))
    }

    /** The SDK sends the NIM id (the account in lower case) and the yxToken of the app login. */
    private fun check(call: Call): Account {
        val account = backend.accounts.byAccount(call.param("accid"))
        if (account == null || call.param("token").isEmpty() || account.yxToken != call.param("token")) {
            throw Refusal(WRONG_TOKEN, "wrong NIM account or token")
        }
        return account
    }

    @Synchronized
    private fun state(account: Account): Map<String, Any> = mapOf(
        "account" to key(account.account),
        "friends" to friends[key(account.account)].orEmpty().toList(),
        "blacklist" to blacklists[key(account.account)].orEmpty().toList()
    )

    /** Drops what the SDK has acknowledged (seq up to `after`) and returns the rest. */
    @Synchronized
    private fun poll(account: Account, after: Long): Map<String, Any> {
        val queue = queues.getOrPut(key(account.account)) { ArrayList() }
        queue.removeAll { it.seq <= after }
        return state(account) + ("items" to queue.toList())
    }

    /** Puts [target] on [account]'s blacklist or takes it off; the backend's blacklist is this one. */
    @Synchronized
    fun block(account: Account, target: String, add: Boolean) {
        val list = blacklists.getOrPut(key(account.account)) { HashSet() }
        if (add) list.add(key(target)) else list.remove(key(target))
    }

    fun install() {
        backend.route("nim/login") { call ->
            val account = check(call)
            synchronized(this) { queues.getOrPut(key(account.account)) { ArrayList() } }
            state(account)
        }
        backend.route("nim/poll") { call ->
            poll(check(call), call.param("after").toLongOrNull() ?: 0L)
        }
        backend.route("nim/blacklist/add") { call ->
            block(check(call), call.param("target"), true)
            state(check(call))
        }
        backend.route("nim/blacklist/remove") { call ->
            block(check(call), call.param("target"), false)
            state(check(call))
        }
    }

    private fun key(account: String) = account.lowercase()

    companion object {
        const val MESSAGE = "message"
        const val NOTIFICATION = "notification"
        const val BROADCAST = "broadcast"

        /** The code of a NIM login or poll with a wrong account or token. */
        const val WRONG_TOKEN = "302"

        internal val gson = Gson()

        fun newId(): String = UUID.randomUUID().toString().replace("-", "")
    }
}
