package lxtx.im.model.friendCircle

class CommentTask
