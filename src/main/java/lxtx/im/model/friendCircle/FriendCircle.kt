package lxtx.im.model.friendCircle

class FriendCircle
