package lxtx.im.model.friendCircle

/**
 * Declares no members, so an instance holds no data of its own.
 */
class CommentArticle
