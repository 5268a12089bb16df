package lxtx.im.model.friendCircle

class ReplyType
