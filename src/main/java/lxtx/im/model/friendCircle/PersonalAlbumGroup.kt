package lxtx.im.model.friendCircle

class PersonalAlbumGroup
