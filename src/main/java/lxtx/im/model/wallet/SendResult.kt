package lxtx.im.model.wallet

class SendResult
