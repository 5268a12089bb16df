package lxtx.im.model.article

class CommentType
