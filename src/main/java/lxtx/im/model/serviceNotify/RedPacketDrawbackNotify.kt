package lxtx.im.model.serviceNotify

class RedPacketDrawbackNotify
