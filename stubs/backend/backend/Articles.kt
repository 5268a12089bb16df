// Stand-in for the backend's friend circle: articles with pictures, praises and comments, the
// lists of one's own and friends' articles, the comment notifications and their list.
//
// The backend's own rules, kept plain: an account sees its own and its friends' articles, and
// under an article the entries of itself, the author and its friends. A comment or praise is
// told (action 801) to the author and the account replied to; a deleted comment (802) and a
// withdrawn praise (804) to the author.
package backend

import com.google.gson.JsonParser

class ArticleComment(val gid: String, val article: ArticleRecord, val account: Account, val type: String,
                     val content: String, val reply: Account?, val time: Long)

class ArticleRecord(val articleId: String, val author: Account, val content: String, val type: String,
                    val thumbnail: List<Any?>, val time: Long) {
    val comments = ArrayList<ArticleComment>()
}

class Articles(private val backend: Backend) {
    val articles = ArrayList<ArticleRecord>()
    /** The comments told to each account, until it clears them. */
    private val pushed = HashMap<Account, MutableList<ArticleComment>>()
    private var next = 0

    private fun sees(me: Account, other: Account) = me == other || backend.friends.areFriends(me, other)

    private fun article(me: Account, id: String): ArticleRecord {
        val article = articles.firstOrNull { it.articleId == id } ?: throw Refusal(NO_ARTICLE, "no such article")
        if (!sees(me, article.author)) throw Refusal(NO_ARTICLE, "no such article")
        return article
    }

    private fun name(me: Account, other: Account) = backend.friends.remark(me, other).ifEmpty { other.name }

    private fun comment(me: Account, comment: ArticleComment): Map<String, Any?> = linkedMapOf(
        "gid" to comment.gid,
        "articleId" to comment.article.articleId,
        "account" to comment.account.account,
        "accountName" to name(me, comment.account),
        "content" to comment.content,
        "reply" to comment.reply?.account,
        "replyName" to comment.reply?.let { name(me, it) },
        "type" to comment.type,
        "timestamp" to comment.time
    )

    private fun article(me: Account, article: ArticleRecord): Map<String, Any?> = linkedMapOf(
        "articleId" to article.articleId,
        "host" to backend.url,
        "remarkName" to name(me, article.author),
        "account" to article.author.account,
        "content" to article.content,
        "thumbnail" to article.thumbnail,
        "timestamp" to article.time,
        "type" to article.type,
        "accountAvatar" to article.author.avatarUrl,
        "commentList" to article.comments.filter { sees(me, it.account) || it.account == article.author }.map { comment(me, it) }
    )

    private fun tell(to: Account?, action: String, comment: ArticleComment) {
        if (to == null || to == comment.account) return
        if (action == COMMENTED) pushed.getOrPut(to) { ArrayList() }.add(comment)
        backend.nim.notify(to, Attachment(action, mapOf("account" to comment.account.account, "gid" to comment.gid,
            "articleId" to comment.article.articleId, "type" to comment.type, "content" to comment.content),
            sender = comment.account.account, receiver = to.account, timestamp = comment.time))
    }

    private fun list(me: Account, call: Call, filter: (ArticleRecord) -> Boolean): Map<String, Any> {
        val list = articles.filter { sees(me, it.author) && filter(it) }.sortedByDescending { it.time }
        return mapOf("list" to backend.wallet.page(list, call.param("current"), call.param("size")).map { article(me, it) })
    }

    fun install() {
        // The thumbnails come as a JSON array of {image, thumbnail, ow, oh}; the answer is the article id
        backend.route("api/v1/article/publish") { call ->
            val me = call.me()
            val pictures = call.param("thumbnail").takeIf { it.startsWith("[") }
                ?.let { text -> JsonParser.parseString(text).asJsonArray.map { Nim.gson.fromJson(it, Map::class.java) } }
                .orEmpty()
            if (call.param("content").isEmpty() && pictures.isEmpty()) throw Refusal(Backend.INCOMPLETE, "content required")
            next++
            val article = ArticleRecord("A$next", me, call.param("content"), call.param("type").ifEmpty { "1" }, pictures,
                backend.profiles.clock())
            articles.add(article)
            article.articleId
        }
        // The account's own articles (its album)
        backend.route("api/v1/article/list") { call -> val me = call.me(); list(me, call) { it.author == me } }
        backend.route("api/v1/article/list/friend") { call ->
            val friend = backend.accounts.known(call.required("friendAccount"))
            list(call.me(), call) { it.author == friend }
        }
        // The feed: the articles of the account and its friends, up to time when given
        backend.route("api/v1/article/relevant/list") { call ->
            val time = call.param("time").toLongOrNull()
            list(call.me(), call) { time == null || it.time <= time }
        }
        backend.route("api/v1/article/detail") { call ->
            val me = call.me()
            article(me, article(me, call.required("articleId")))
        }
        backend.route("api/v1/article/delete") { call ->
            val me = call.me()
            val article = article(me, call.required("gid"))
            if (article.author != me) throw Refusal(NOT_AUTHOR, "only the author may delete the article")
            articles.remove(article)
            pushed.values.forEach { list -> list.removeAll { it.article == article } }
            emptyMap<String, Any>()
        }
        backend.route("api/v1/comment/praise") { call ->
            val me = call.me()
            val article = article(me, call.required("articleId"))
            val praise = article.comments.firstOrNull { it.account == me && it.type == PRAISE }
                ?: ArticleComment("C${++next}", article, me, PRAISE, "", null, backend.profiles.clock()).also {
                    article.comments.add(it)
                    tell(article.author, COMMENTED, it)
                }
            comment(me, praise)
        }
        backend.route("api/v1/comment/praise/cancel") { call ->
            val me = call.me()
            val article = article(me, call.required("articleId"))
            val praise = article.comments.firstOrNull { it.account == me && it.type == PRAISE }
                ?: throw Refusal(NO_COMMENT, "not praised")
            article.comments.remove(praise)
            tell(article.author, PRAISE_WITHDRAWN, praise)
            emptyMap<String, Any>()
        }
        // Type 3 answers the article, 2 another comment (replyAccount)
        backend.route("api/v1/comment/publish") { call ->
            val me = call.me()
            val article = article(me, call.required("articleId"))
            val reply = call.param("replyAccount").takeIf { it.isNotEmpty() }?.let { backend.accounts.known(it) }
            val type = call.param("type").ifEmpty { if (reply == null) COMMENT_ARTICLE else COMMENT }
            val comment = ArticleComment("C${++next}", article, me, type, call.required("content"), reply, backend.profiles.clock())
            article.comments.add(comment)
            tell(article.author, COMMENTED, comment)
            if (reply != article.author) tell(reply, COMMENTED, comment)
            comment(me, comment)
        }
        // The writer of the comment or the article's author may delete it
        backend.route("api/v1/comment/delete") { call ->
            val me = call.me()
            val article = article(me, call.required("articleId"))
            val comment = article.comments.firstOrNull { it.gid == call.param("gid") } ?: throw Refusal(NO_COMMENT, "no such comment")
            if (comment.account != me && article.author != me) throw Refusal(NOT_AUTHOR, "not your comment")
            article.comments.remove(comment)
            pushed.values.forEach { it.remove(comment) }
            tell(article.author, COMMENT_DELETED, comment)
            emptyMap<String, Any>()
        }
        // The app's type: "0" the told comments named by gid (the new ones; all when none are named), "1" all told ones
        backend.route("api/v1/comment/push/list") { call ->
            val me = call.me()
            val ids = call.list("commentIds")
            val list = pushed[me].orEmpty().filter { call.param("type") == "1" || ids.isEmpty() || it.gid in ids }
                .sortedByDescending { it.time }.map { comment ->
                    mapOf("articleId" to comment.article.articleId, "account" to comment.account.account,
                        "accountName" to name(me, comment.account), "accountAvatar" to comment.account.avatarUrl,
                        "content" to comment.content, "type" to comment.type, "timestamp" to comment.time, "host" to backend.url,
                        "thumbnail" to (comment.article.thumbnail.firstOrNull() as? Map<*, *>)?.get("thumbnail"),
                        "articleContent" to comment.article.content, "gid" to comment.gid)
                }
            mapOf("list" to backend.wallet.page(list, call.param("current"), call.param("size")))
        }
        backend.route("api/v1/comment/push/empty") { call ->
            pushed.remove(call.me())
            emptyMap<String, Any>()
        }
    }

    companion object {
        /** The app's CommentType codes. */
        const val PRAISE = "1"
        const val COMMENT = "2"
        const val COMMENT_ARTICLE = "3"

        const val COMMENTED = "801"
        const val COMMENT_DELETED = "802"
        const val PRAISE_WITHDRAWN = "804"

        const val NO_ARTICLE = "6001"
        const val NOT_AUTHOR = "6002"
        const val NO_COMMENT = "6003"
    }
}
