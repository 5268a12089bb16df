package lxtx.im.model.serviceNotify

class SdkNotify
