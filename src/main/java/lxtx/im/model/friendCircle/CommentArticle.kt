/*
 * Plain holder for one notice entry; type is kept as a String rather than a CommentType, so
 * matching it needs the codes in CommentType.type, and timestamp defaults to 0.
 */
package lxtx.im.model.friendCircle

/**
 * One entry of the friend-circle notices (a comment or praise on an article the user wrote or
 * commented): who did it and on which article. type is a CommentType code; thumbnail is relative
 * to host.
 */
class CommentArticle {
    var articleId: String? = null
    var account: String? = null
    var accountName: String? = null
    var accountAvatar: String? = null
    var content: String? = null
    var type: String? = null
    var timestamp: Long = 0
    var host: String? = null
    var thumbnail: String? = null
    var articleContent: String? = null
}
