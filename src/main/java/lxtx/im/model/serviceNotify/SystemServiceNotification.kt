package lxtx.im.model.serviceNotify

class SystemServiceNotification
