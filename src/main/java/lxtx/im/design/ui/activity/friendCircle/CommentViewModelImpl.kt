/*
 * Applies praise and comment changes to one article's in-memory commentList, which holds both
 * kinds of entry told apart by isPraise. Each overload with an article parameter first checks that
 * the change belongs to that article and returns false if it does not, so the caller can skip a
 * redraw. On a match it edits the list and passes the changed entry to the optional block. Praises
 * are matched by account, comments by gid, and server results are merged into pending comments by
 * account and content.
 */
package lxtx.im.design.ui.activity.friendCircle

import lxtx.im.model.article.Article
import lxtx.im.model.article.ArticleComment
import lxtx.im.model.friendCircle.CommentTask
import vector.ext.Strings

class CommentViewModelImpl : ICommentViewModel {

    /** 刪除文章 **/
    override fun deleteArticle(articleId: String) {

    }

    /** 更新评论 **/
    override fun updateComment(comment: ArticleComment) {

    }

    /** 点赞 **/
    override fun addPraise(praise: CommentTask) {

    }

    /** 移除点赞 **/
    override fun removePraise(praise: CommentTask) {

    }

    /** 添加评论 **/
    override fun addComment(comment: CommentTask) {
    }

    /** 移除评论 **/
    override fun removeComment(comment: CommentTask) {

    }

    /**
     * 点赞
     * 返回是否重绘
     * @param task 评论任务
     * @param article 体表当前文章
     * @param block 重绘逻辑
     */
    override fun addPraise(
            task: CommentTask,
            article: Article?,
            block: ((ArticleComment, Article?) -> Unit)?
    ): Boolean {
        // A null article yields a null id, so it matches only a task whose articleId is also null;
        // the later safe calls then do nothing.
        if (task.articleId != article?.articleId) {
            return false
        }
        // The list is created lazily so that the first praise on an article with no entries is
        // still stored.
        if (article?.commentList == null) {
            article?.commentList = ArrayList()
        }
        val praise = task.createPraise()
        article?.commentList?.add(praise)
        block?.invoke(praise, article)
        return true
    }

    /**
     * 移除点赞
     * 返回是否重绘
     * @param task 评论任务
     * @param article 体表当前文章
     * @param block 重绘逻辑
     */
    override fun deletePraise(
            task: CommentTask,
            article: Article?,
            block: ((ArticleComment, Article?) -> Unit)?
    ): Boolean {
        if (task.articleId != article?.articleId) {
            return false
        }
        // Only the first praise whose account equals the task's is removed, and break ends the
        // loop right after the removal so iteration does not continue over the changed list; true
        // is returned even when nothing matched.
        article?.commentList?.let { list ->
            for (i in list) {
                if (!i.isPraise) {
                    continue
                }
                if (i.account == task.account) {
                    list.remove(i)
                    block?.invoke(i, article)
                    break
                }
            }
        }
        return true
    }

    /**
     * 添加评论
     * 返回是否重绘
     * @param task 评论任务
     * @param article 体表当前文章
     * @param block 重绘逻辑
     */
    override fun addComment(
            task: CommentTask,
            article: Article?,
            block: ((ArticleComment, Article?) -> Unit)?
    ): Boolean {
        if (task.articleId != article?.articleId) {
            return false
        }

        if (article?.commentList == null) {
            article?.commentList = ArrayList()
        }
        val i = task.createComment()
        article?.commentList?.add(i)
        block?.invoke(i, article)
        return true
    }

    /**
     * 移除评论
     * 返回是否重绘
     * @param task 评论任务
     * @param article 体表当前文章
     * @param block 重绘逻辑
     */
    override fun deleteComment(
            task: CommentTask,
            article: Article?,
            block: ((ArticleComment, Article?) -> Unit)?
    ): Boolean {
        if (task.articleId != article?.articleId) {
            return false
        }
        article?.commentList?.let { list ->
            for (i in list) {
                if (i.isPraise) {
                    continue
                }

                // Praises were skipped above, so only a comment whose gid equals task.commentId
                // can be removed here.
                if (i.gid == task.commentId) {
                    list.remove(i)
                    block?.invoke(i, article)
                    break
                }
            }
        }
        return true
    }

    /**
     * 评论结果拆过来 更新评论
     * 返回是否重绘
     *
     * @param articleComment 评论结果
     * @param article 体表当前文章
     */
    override fun updateComment(
            articleComment: ArticleComment,
            article: Article?
    ): Boolean {
        if (articleComment.articleId != article?.articleId) {
            return false
        }

        article?.commentList?.let { list ->
            for (i in list) {
                if (i.isPraise) {
                    continue
                }
                // Only entries still without a gid are candidates, so comments that already carry
                // a gid are never overwritten.
                if (!Strings.isEmpty(i.gid)) {
                    continue
                }

                // Example: a gid-less entry with account A and content "hi" receives the gid of a
                // result for A and "hi"; a second identical pending entry keeps no gid, because
                // the loop stops at the first match.
                if (i.account == articleComment.account) {
                    if (i.content == articleComment.content) {
                        i.gid = articleComment.gid
                        break
                    }
                }
            }
        }
        return true
    }

}
