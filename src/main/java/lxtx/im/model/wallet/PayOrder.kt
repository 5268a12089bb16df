package lxtx.im.model.wallet

class PayOrder
