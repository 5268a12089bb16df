package lxtx.im.model.exchange

class ComplaintInfo
