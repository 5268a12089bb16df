package lxtx.im.model.serviceNotify

class FlashNotify
