package lxtx.im.model.friendCircle

class PersonalAlbum
