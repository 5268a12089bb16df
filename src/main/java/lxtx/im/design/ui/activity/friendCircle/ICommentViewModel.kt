/*
 * Declares the event entry points a comment-aware screen model must handle, plus per-article
 * versions that report whether the article matched and call back after a change.
 */
package lxtx.im.design.ui.activity.friendCircle

import lxtx.im.model.article.Article
import lxtx.im.model.article.ArticleComment
import lxtx.im.model.friendCircle.CommentTask

/** Redraw logic run after a comment tree change: the changed entry and its article. */
typealias ChangeComment = (ArticleComment, Article?) -> Unit

/**
 * A screen model that shows articles and follows comment, praise and delete events
 * (CommentHost feeds them in from the bus).
 */
interface ICommentViewModel {

    fun deleteArticle(articleId: String)

    /**
     * The one-argument forms take an event as it arrives. The three-argument forms below apply it
     * to one given article.
     */
    fun updateComment(comment: ArticleComment)

    fun addPraise(praise: CommentTask)

    fun removePraise(praise: CommentTask)

    fun addComment(comment: CommentTask)

    fun removeComment(comment: CommentTask)

    /** Each returns whether the article matched, running block when the change was applied. */
    fun addPraise(task: CommentTask, article: Article?, block: ChangeComment?): Boolean

    fun deletePraise(task: CommentTask, article: Article?, block: ChangeComment?): Boolean

    fun addComment(task: CommentTask, article: Article?, block: ChangeComment?): Boolean

    fun deleteComment(task: CommentTask, article: Article?, block: ChangeComment?): Boolean

    /**
     * Unlike the other per-article methods, this one has no callback; its Boolean still reports
     * whether the article matched.
     */
    fun updateComment(articleComment: ArticleComment, article: Article?): Boolean
}
