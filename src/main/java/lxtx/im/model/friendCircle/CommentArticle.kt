package lxtx.im.model.friendCircle

class CommentArticle
