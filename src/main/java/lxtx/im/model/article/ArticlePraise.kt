/*
 * Carries no data; its type is fixed to PRAISE so lists can tell this row apart.
 */
package lxtx.im.model.article

/** The row listing an article's praises; the names come from the article itself. */
class ArticlePraise : IArticleComment {
    override val type: CommentType
        get() = CommentType.PRAISE
}
