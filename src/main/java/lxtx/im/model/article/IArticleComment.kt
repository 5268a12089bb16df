/*
 * Requires every implementing article comment to expose a read-only CommentType.
 */
package lxtx.im.model.article

interface IArticleComment {
    val type: CommentType
}
