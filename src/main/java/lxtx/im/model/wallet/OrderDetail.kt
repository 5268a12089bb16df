package lxtx.im.model.wallet

class OrderDetail
