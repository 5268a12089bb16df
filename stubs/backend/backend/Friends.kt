// Stand-in for the backend's friends: requests, the friend list and remarks, deleting, the blacklist and the search by phone number.
package backend

/** A request from [from] to [to]; each sending adds its verification text to [remarks]. */
class FriendRequest(val from: Account, val to: Account) {
    val remarks = ArrayList<String>()
    var status = PENDING
    var time = System.currentTimeMillis()

    companion object {
        const val PENDING = 0
        const val ACCEPTED = 1
        const val REFUSED = 2
    }
}

class Friends(private val backend: Backend) {
    // Each account's friends, with the remark it gave each, in the order they became friends
    private val friends = HashMap<Account, LinkedHashMap<Account, String>>()
    private val since = HashMap<Pair<Account, Account>, Long>()
    private val requests = ArrayList<FriendRequest>()

    fun areFriends(a: Account, b: Account): Boolean = friends[a]?.containsKey(b) == true

    fun friendsOf(account: Account): List<Account> = friends[account]?.keys.orEmpty().toList()

    /** The name [of] gave [other], or "". */
    fun remark(of: Account, other: Account): String = friends[of]?.get(other).orEmpty()

    /** [other] as [me] sees it: the app's Contacts. */
    fun contact(me: Account, other: Account): Map<String, Any?> {
        val friend = areFriends(me, other)
        return linkedMapOf(
            "account" to me.account,
            "friendAccount" to other.account,
            "name" to other.name,
            "telephone" to other.telephone,
            "phoneCode" to backend.users.dialling(other.countryCode),
            "remarkName" to remark(me, other),
            "userAvatarUrl" to other.avatarUrl,
            "status" to if (friend) FriendRequest.ACCEPTED else FriendRequest.PENDING,
            "updateTime" to (since[me to other] ?: 0L),
            "black" to if (backend.nim.blocks(me, other)) "1" else "0",
            "isFriend" to friend
        )
    }

    /** Makes [a] and [b] friends and tells both through NIM that their contacts changed. */
    fun befriend(a: Account, b: Account) {
        val now = System.currentTimeMillis()
        friends.getOrPut(a) { LinkedHashMap() }.putIfAbsent(b, "")
        friends.getOrPut(b) { LinkedHashMap() }.putIfAbsent(a, "")
        since[a to b] = now
        since[b to a] = now
        backend.nim.befriend(a, b)
        contactsChanged(a, b, ADDED)
        contactsChanged(b, a, ADDED)
    }

    private fun unfriend(a: Account, b: Account) {
        friends[a]?.remove(b)
        friends[b]?.remove(a)
        since.remove(a to b)
        since.remove(b to a)
        backend.nim.unfriend(a, b)
        contactsChanged(b, a, REMOVED)
    }

    /** Action 4 to [to]: its contact [changed] was added or removed (msg is that account). */
    private fun contactsChanged(to: Account, changed: Account, type: String) {
        backend.nim.notify(to, Attachment(CONTACTS_UPDATE, mapOf("msg" to changed.account, "type" to type),
            sender = changed.account, receiver = to.account))
    }

    private fun pending(from: Account, to: Account): FriendRequest? =
        requests.firstOrNull { it.from == from && it.to == to && it.status == FriendRequest.PENDING }

    private fun request(me: Account, request: FriendRequest): Map<String, Any?> {
        val other = if (request.from == me) request.to else request.from
        return contact(me, other) + mapOf(
            "status" to request.status,
            "passive" to if (request.to == me) 1 else 0,
            "updateTime" to request.time,
            "verifyRemark" to request.remarks.map { mapOf("content" to it) }
        )
    }

    private fun other(call: Call, name: String): Account {
        val me = call.me()
        val other = backend.accounts.known(call.required(name))
        if (other == me) throw Refusal(SELF, "that is your own account")
        return other
    }

    /** [from] asks [to] to be friends, as the request path does. */
    fun request(from: Account, to: Account, remark: String): Boolean = send(from, to, remark)

    private fun send(me: Account, other: Account, remark: String): Boolean {
        if (areFriends(me, other)) throw Refusal(ALREADY, "already friends")
        if (backend.nim.blocks(other, me)) throw Refusal(BLOCKED, "the user does not accept requests from you")
        // The other side asked first: the friendship takes effect at once
        pending(other, me)?.let {
            it.status = FriendRequest.ACCEPTED
            it.time = System.currentTimeMillis()
            befriend(me, other)
            return true
        }
        val request = pending(me, other) ?: FriendRequest(me, other).also { requests.add(it) }
        if (remark.isNotEmpty()) request.remarks.add(remark)
        request.time = System.currentTimeMillis()
        backend.nim.notify(other, Attachment(BEFRIEND_REQUEST, mapOf("account" to me.account, "name" to me.name,
            "userAvatarUrl" to me.avatarUrl, "verifyRemark" to remark), sender = me.account, receiver = other.account))
        return false
    }

    /** Whether a number from an address book or the search box is [account]'s, with or without country code. */
    private fun matches(number: String, account: Account): Boolean {
        val digits = number.filter { it.isDigit() }.trimStart('0')
        val code = backend.users.dialling(account.countryCode)
        return digits.isNotEmpty() && (digits == account.telephone || digits == code + account.telephone)
    }

    fun install() {
        backend.route("api/v1/friend/list") { call ->
            val me = call.me()
            mapOf("list" to friendsOf(me).map { contact(me, it) })
        }
        backend.route("api/v1/friend/request/list") { call ->
            val me = call.me()
            mapOf("list" to requests.filter { it.from == me || it.to == me }.sortedByDescending { it.time }
                .map { request(me, it) })
        }
        backend.route("api/v1/friend/request/send") { call ->
            mapOf("isAccepted" to send(call.me(), other(call, "friendAccount"), call.param("verifyRemark")))
        }
        backend.route("api/v1/friend/request/accept") { call ->
            val me = call.me()
            val other = other(call, "friendAccount")
            val request = pending(other, me) ?: throw Refusal(NO_REQUEST, "no request from this user")
            request.status = FriendRequest.ACCEPTED
            request.time = System.currentTimeMillis()
            befriend(me, other)
            mapOf("isAccepted" to true)
        }
        // Turns the request down and blocks its sender
        backend.route("api/v1/friend/request/black") { call ->
            val me = call.me()
            val other = other(call, "friendAccount")
            val request = pending(other, me) ?: throw Refusal(NO_REQUEST, "no request from this user")
            request.status = FriendRequest.REFUSED
            request.time = System.currentTimeMillis()
            backend.nim.block(me, other.account, true)
            emptyMap<String, Any>()
        }
        backend.route("api/v1/friend/info") { call ->
            val me = call.me()
            val other = backend.accounts.known(call.required("account"))
            val friend = areFriends(me, other)
            val blocked = backend.nim.blocks(me, other) || backend.nim.blocks(other, me)
            val group = call.param("groupId").takeIf { it.isNotEmpty() }?.let { backend.groups.group(it) }
            val viaGroup = group != null && group.informationFlag && group.isMember(me) && group.isMember(other)
            mapOf(
                "accountId" to other.account,
                "name" to other.name,
                "remarkName" to remark(me, other),
                "telephone" to other.telephone,
                "userAvatarUrl" to other.avatarUrl,
                "isFriend" to friend,
                "chatFlag" to (!blocked && (friend || viaGroup || other == me))
            )
        }
        backend.route("api/v1/friend/remark") { call ->
            val me = call.me()
            val other = backend.accounts.known(call.required("account"))
            val mine = friends[me]
            if (mine == null || !mine.containsKey(other)) throw Refusal(NOT_FRIEND, "not a friend")
            mine[other] = call.param("name")
            emptyMap<String, Any>()
        }
        backend.route("api/v1/friend/delete") { call ->
            val me = call.me()
            val other = other(call, "friendAccount")
            if (!areFriends(me, other)) throw Refusal(NOT_FRIEND, "not a friend")
            unfriend(me, other)
            emptyMap<String, Any>()
        }
        backend.route("api/v1/friend/blacklist/add") { call ->
            backend.nim.block(call.me(), other(call, "friendAccount").account, true)
            emptyMap<String, Any>()
        }
        backend.route("api/v1/friend/blacklist/remove") { call ->
            backend.nim.block(call.me(), other(call, "friendAccount").account, false)
            emptyMap<String, Any>()
        }
        // One or more numbers, comma-separated: the accounts registered under them
        backend.route("api/v1/friend/search") { call ->
            val me = call.me()
            val numbers = call.required("telephone").split(',').map { it.trim() }.filter { it.isNotEmpty() }
            val found = backend.accounts.all().filter { account -> numbers.any { matches(it, account) } }
            mapOf("list" to found.map { contact(me, it) })
        }
    }

    companion object {
        /** The action of a friend request to its receiver. */
        const val BEFRIEND_REQUEST = "5"

        /** The action that tells an account its contact list changed. */
        const val CONTACTS_UPDATE = "4"

        /** The type of a contacts update: a friend was added, or removed. */
        const val ADDED = "1"
        const val REMOVED = "2"

        const val SELF = "2001"
        const val ALREADY = "2002"
        const val BLOCKED = "2003"
        const val NO_REQUEST = "2004"
        const val NOT_FRIEND = "2005"
    }
}
