/*
 * Serializable description of a praise or comment the user is sending; createPraise and
 * createComment turn it into ArticleComment entries for display, copying the article and account
 * across.
 */
package lxtx.im.model.friendCircle

import lxtx.im.model.article.ArticleComment
import lxtx.im.model.article.CommentType
import java.io.Serializable

/**
 * A praise or comment the user makes, sent in the background; type is a CommentType code.
 * commentId is the comment to delete.
 */
class CommentTask : Serializable {
    var articleId: String? = null
    var authorAccount: String? = null
    var account: String? = null
    var type: String? = null
    var content: String? = null
    var replyAccount: String? = null
    var replyName: String? = null
    var commentId: String? = null

    /** The praise as it is shown before the server answers. */
    fun createPraise(): ArticleComment = ArticleComment().also {
        it.articleId = articleId
        it.account = account
        // Always PRAISE, whatever type holds; content, reply and gid stay null.
        it.type = CommentType.PRAISE
    }

    /** The comment as it is shown before the server answers; its gid comes later. */
    fun createComment(): ArticleComment = ArticleComment().also {
        it.articleId = articleId
        it.account = account
        it.content = content
        it.reply = replyAccount
        it.replyName = replyName
        // Matches type against each CommentType code and falls back to COMMENT when none matches
        // or type is null, e.g. "3" gives COMMENT_ARTICLE, "1" gives PRAISE, "9" gives COMMENT.
        it.type = CommentType.values().firstOrNull { t -> t.type == type } ?: CommentType.COMMENT
    }
}
