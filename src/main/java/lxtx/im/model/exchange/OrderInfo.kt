package lxtx.im.model.exchange

class OrderInfo
