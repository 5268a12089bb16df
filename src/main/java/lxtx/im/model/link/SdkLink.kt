package lxtx.im.model.link

class SdkLink
