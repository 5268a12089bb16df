/*
 * type holds the code, "1" for answering the article and "2" for answering a comment.
 */
package lxtx.im.model.friendCircle

/** Whether a new comment answers the article or another comment; type is the code sent. */
enum class ReplyType(val type: String) {
    RelyArticle("1"),
    RelyComment("2")
}
