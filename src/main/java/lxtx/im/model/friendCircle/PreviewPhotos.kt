package lxtx.im.model.friendCircle

class PreviewPhotos
