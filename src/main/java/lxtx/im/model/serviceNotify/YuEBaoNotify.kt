package lxtx.im.model.serviceNotify

class YuEBaoNotify
