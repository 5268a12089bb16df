// Stand-in for the backend's group settings beyond Groups.kt: the group picture and card, managers,
// who may invite, mute-all and private chats between members, each member's top / do-not-disturb,
// invitation links and joining by link or code, the friends that can be added, announcements.
package backend

class GroupSettings(private val backend: Backend) {
    /** Who may invite into each group; none listed means every member. */
    val inviters = HashMap<Group, Set<Account>>()
    val topGroups = HashMap<Account, MutableSet<Group>>()
    val mutedGroups = HashMap<Account, MutableSet<Group>>()
    val announcements = HashMap<Group, MutableList<Map<String, Any?>>>()
    /** The invitation code of each group. */
    private val codes = HashMap<String, Group>()

    private fun group(call: Call): Pair<Account, Group> {
        val me = call.me()
        val group = backend.groups.group(call.required("groupId")) ?: throw Refusal(Groups.NO_GROUP, "no such group")
        if (!group.isMember(me)) throw Refusal(Groups.NOT_MEMBER, "not a member of this group")
        return me to group
    }

    private fun managed(call: Call): Pair<Account, Group> {
        val (me, group) = group(call)
        if (group.members[me] == Groups.MEMBER) throw Refusal(Groups.NOT_OWNER, "only the owner or a manager may do that")
        return me to group
    }

    private fun name(account: Account) = account.name.ifEmpty { account.account }

    private fun code(group: Group): String = codes.entries.firstOrNull { it.value == group }?.key
        ?: Nim.newId().take(12).also { codes[it] = group }

    private fun byCode(call: Call): Group = codes[call.required("code")] ?: throw Refusal(Groups.NO_GROUP, "no such invitation")

    /** The group's invitation link, in the "joinchat" form the app takes for one (IMUrlSpan), and its code. */
    fun link(group: Group) = mapOf("inviteLink" to backend.url + "joinchat?code=" + code(group), "code" to code(group))

    /** How each group lets people join (the app's GroupVerifyInfo); none means freely. */
    val joinWays = HashMap<Group, Map<String, Any?>>()
    /** Requests to join, waiting for a manager or answered. */
    val requests = ArrayList<JoinRequest>()
    /** Each member's nickname in a group. */
    val nicknames = HashMap<Pair<Group, Account>, String>()

    class JoinRequest(val id: String, val group: Group, val account: Account, val remark: String) {
        /** 0 waiting, 1 agreed, 2 refused. */
        var status = 0
        var read = false
    }

    /** [account] asks to join [group]; its managers see the request. */
    fun ask(group: Group, account: Account, remark: String = ""): JoinRequest =
        JoinRequest(Nim.newId().take(16), group, account, remark).also { requests.add(it) }

    /** Joins freely, by a request, or not at all, as the group's join way says. */
    private fun join(me: Account, group: Group): Map<String, Any?> {
        val type = (joinWays[group]?.get("type") as? Int) ?: 1
        if (!group.isMember(me) && type == 0) throw Refusal(JOIN_CLOSED, "this group takes no new members")
        if (!group.isMember(me) && type == 5) throw Refusal(JOIN_CLOSED, "this group is joined by paying")
        if (!group.isMember(me) && type != 1) {
            if (requests.none { it.group == group && it.account == me && it.status == 0 }) ask(group, me)
            throw Refusal(JOIN_ASKED, "the request to join waits for a manager")
        }
        if (!group.isMember(me)) {
            group.members[me] = Groups.MEMBER
            backend.groups.tell(group, Groups.MEMBERS_ADDED, me, "${name(me)} joined the group", listOf(me))
        }
        return mapOf("groupId" to group.groupId, "yxGroupId" to group.yxGroupId, "name" to group.name, "mute" to group.mute)
    }

    private fun flag(call: Call, into: HashMap<Account, MutableSet<Group>>) {
        val (me, group) = group(call)
        val set = into.getOrPut(me) { HashSet() }
        if (call.param("flag") == "true") set.add(group) else set.remove(group)
    }

    private fun upload(call: Call): String? = call.files["file"]?.let {
        backend.url + backend.files.store(it.fileName, it.contentType, it.bytes, "group", call.me()).path
    }

    /** Makes [call]'s members managers (or, with [manager] false, plain members again); only the owner may. */
    private fun managers(call: Call, manager: Boolean) {
        val (me, group) = group(call)
        if (group.owner != me) throw Refusal(Groups.NOT_OWNER, "only the owner may do that")
        val changed = call.list("members").map { backend.accounts.known(it) }.filter { group.isMember(it) && it != me }
        if (changed.isEmpty()) throw Refusal(Groups.NOT_MEMBER, "no such members")
        changed.forEach { group.members[it] = if (manager) Groups.MANAGER else Groups.MEMBER }
        backend.groups.tell(group, if (manager) MANAGERS_ADDED else MANAGERS_REMOVED, me,
            changed.joinToString(", ") { name(it) } + if (manager) " became managers" else " are no longer managers", changed)
    }

    fun install() {
        backend.route("api/v1/group/upload/image") { call ->
            mapOf("url" to (upload(call) ?: throw Refusal(Backend.INCOMPLETE, "file required")))
        }
        // The picture, name and introduction at once (the picture only when a file comes)
        backend.route("api/v1/group/edit") { call ->
            val (me, group) = managed(call)
            upload(call)?.let { group.iconPath = it }
            call.param("groupName").takeIf { it.isNotEmpty() }?.let { group.name = it }
            if (call.params.containsKey("introduction")) group.introduction = call.param("introduction")
            backend.groups.tell(group, Groups.INFO_UPDATED, me, "${name(me)} changed the group's card")
            mapOf("groupIconPath" to group.iconPath, "name" to group.name, "introduction" to group.introduction)
        }
        backend.route("api/v1/group/manager/add") { call -> managers(call, true); emptyMap<String, Any>() }
        backend.route("api/v1/group/manager/delete") { call -> managers(call, false); emptyMap<String, Any>() }
        backend.route("api/v1/group/invite/set") { call ->
            val (_, group) = managed(call)
            // The app sets a group's game managers (who may start games) here
            backend.games.initiators[group] = if (call.param("isAll") == "true") HashSet() else call.list("accountsList").map { backend.accounts.known(it) }.toMutableSet()
            emptyMap<String, Any>()
        }
        backend.route("api/v1/group/bother") { call -> flag(call, mutedGroups); emptyMap<String, Any>() }
        backend.route("api/v1/group/top") { call -> flag(call, topGroups); emptyMap<String, Any>() }
        backend.route("api/v1/group/shutUp") { call ->
            val (me, group) = managed(call)
            group.mute = call.required("mute") == "true"
            val attachment = Attachment(SHUT_UP, mapOf("groupId" to group.groupId, "mute" to group.mute, "name" to name(me),
                "account" to me.account), format = Groups.SYSTEM_FORMAT, sender = group.groupId, receiver = group.yxGroupId,
                title = me.account, timestamp = backend.profiles.clock())
            group.members.keys.forEach { backend.nim.send(it, attachment, session = group.yxGroupId, team = true) }
            emptyMap<String, Any>()
        }
        // flag true: members may chat with each other privately (the group's informationFlag)
        backend.route("api/v1/group/member/chat") { call ->
            val (me, group) = managed(call)
            group.informationFlag = call.required("flag") == "true"
            backend.groups.tell(group, Groups.INFO_UPDATED, me,
                if (group.informationFlag) "members may chat privately" else "members may not chat privately")
            emptyMap<String, Any>()
        }
        backend.route("api/v1/group/invitation/link") { call -> link(group(call).second) }
        backend.route("api/v1/group/invitation/link/reset") { call ->
            val group = byCode(call)
            if (!group.isMember(call.me())) throw Refusal(Groups.NOT_MEMBER, "not a member of this group")
            codes.remove(call.param("code"))
            link(group)
        }
        backend.route("api/v1/group/share/detail") { call ->
            val me = call.me()
            val group = byCode(call)
            mapOf("groupId" to group.groupId, "name" to group.name, "groupIconPath" to group.iconPath,
                "groupIntroduce" to group.introduction, "yxGroupId" to group.yxGroupId, "total" to group.members.size,
                "isGroupMember" to group.isMember(me), "list" to group.members.keys.map {
                    mapOf("account" to it.account, "name" to it.name, "nickname" to it.name, "avatarUrl" to it.avatarUrl, "userAvatarUrl" to it.avatarUrl)
                })
        }
        backend.route("api/v1/group/share/join") { call -> join(call.me(), byCode(call)) }
        backend.route("api/v1/group/join") { call ->
            val group = backend.groups.group(call.required("groupId")) ?: throw Refusal(Groups.NO_GROUP, "no such group")
            join(call.me(), group)
        }
        backend.route("api/v1/group/member/addable") { call ->
            val (me, group) = group(call)
            mapOf("list" to backend.friends.friendsOf(me).filter { !group.isMember(it) }.map {
                mapOf("friendAccount" to it.account, "name" to it.name, "remarkName" to backend.friends.remark(me, it),
                    "userAvatarUrl" to it.avatarUrl)
            })
        }
        backend.route("api/v1/group/verify/info") { call ->
            val (_, group) = group(call)
            mapOf("groupId" to group.groupId, "verifyInfo" to joinWays[group])
        }
        backend.route("api/v1/group/verify/set") { call ->
            val (_, group) = managed(call)
            val type = call.required("type").toInt()
            if (type !in 0..5) throw Refusal(Backend.INCOMPLETE, "no such join way")
            joinWays[group] = mapOf("type" to type, "question" to call.param("question"), "answer" to call.param("answer"),
                "payCoinId" to call.param("payCoinId"), "payAmount" to call.param("payAmount"))
            emptyMap<String, Any>()
        }
        backend.route("api/v1/group/verify/list") { call ->
            val me = call.me()
            mapOf("list" to requests.filter { it.group.isMember(me) && it.group.members[me] != Groups.MEMBER }.reversed().map {
                mapOf("groupVerifyDetailsId" to it.id, "groupId" to it.group.groupId, "groupName" to it.group.name,
                    "groupIconPath" to it.group.iconPath, "account" to it.account.account, "name" to name(it.account),
                    "userAvatarUrl" to it.account.avatarUrl, "verifyRemark" to it.remark,
                    "question" to (joinWays[it.group]?.get("question") as? String).orEmpty(), "status" to it.status, "readFlag" to it.read)
            })
        }
        // A manager of the group agrees (the asker joins) or refuses, once
        backend.route("api/v1/group/verify/agree") { call ->
            val me = call.me()
            val request = requests.firstOrNull { it.id == call.required("groupVerifyDetailsId") }
                ?: throw Refusal(Backend.INCOMPLETE, "no such request")
            if (!request.group.isMember(me) || request.group.members[me] == Groups.MEMBER) throw Refusal(Groups.NOT_OWNER, "only the owner or a manager may do that")
            if (request.status != 0) throw Refusal(JOIN_ANSWERED, "the request was answered already")
            request.status = if (call.required("flag") == "true") 1 else 2
            request.read = true
            if (request.status == 1 && !request.group.isMember(request.account)) {
                request.group.members[request.account] = Groups.MEMBER
                backend.groups.tell(request.group, Groups.MEMBERS_ADDED, me, "${name(request.account)} joined the group", listOf(request.account))
            }
            emptyMap<String, Any>()
        }
        backend.route("api/v1/group/verify/read") { call ->
            call.me()
            requests.firstOrNull { it.id == call.required("groupVerifyDetailsId") }?.read = true
            emptyMap<String, Any>()
        }
        backend.route("api/v1/group/nickname/set") { call ->
            val (me, group) = group(call)
            nicknames[group to me] = call.param("nickname")
            emptyMap<String, Any>()
        }
        // The announcement goes to the members as a group tip
        backend.route("api/v1/group/announcement/issue") { call ->
            val (me, group) = managed(call)
            val list = announcements.getOrPut(group) { ArrayList() }
            val picture = call.params["picture"] ?: list.lastOrNull()?.get("picture")
            list.add(mapOf("content" to call.required("content"), "picture" to picture, "account" to me.account,
                "time" to backend.profiles.clock()))
            backend.groups.tell(group, Groups.INFO_UPDATED, me, call.param("content"))
            emptyMap<String, Any>()
        }
    }

    companion object {
        /** The actions of managers added or removed, and of mute-all. */
        const val MANAGERS_ADDED = "100"
        const val MANAGERS_REMOVED = "101"
        const val SHUT_UP = "131"

        const val JOIN_CLOSED = "3006"
        const val JOIN_ASKED = "3007"
        const val JOIN_ANSWERED = "3008"
    }
}
