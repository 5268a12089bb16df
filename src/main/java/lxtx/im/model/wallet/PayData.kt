package lxtx.im.model.wallet

class PayData
