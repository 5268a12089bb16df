/*
 * Serializable entry shared by praises and comments; type decides which and isPraise reads it, so
 * a new entry counts as a comment until type is set to PRAISE.
 */
package lxtx.im.model.article

import java.io.Serializable

/**
 * A praise or a comment on an article. gid is the comment's id on the server (empty until the
 * server confirms a new comment); reply and replyName name the user a comment answers.
 */
class ArticleComment : IArticleComment, Serializable {
    var gid: String? = null
    var articleId: String? = null
    var account: String? = null
    var accountName: String? = null
    var content: String? = null
    var reply: String? = null
    var replyName: String? = null
    override var type: CommentType = CommentType.COMMENT

    val isPraise: Boolean
        get() = type == CommentType.PRAISE
}
