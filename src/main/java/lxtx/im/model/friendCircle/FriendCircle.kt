/*
 * Pairs an article with a Group of IArticleComment, so the praise row and comments share one child
 * list.
 */
package lxtx.im.model.friendCircle

import lxtx.im.model.article.Article
import lxtx.im.model.article.IArticleComment
import vector.model.Group

/** An article in the friend circle; its children are the praise row and the comments. */
class FriendCircle : Group<IArticleComment>() {
    var article: Article? = null
}
