package lxtx.im.model.link

class FloatingLink
