package lxtx.im.model.serviceNotify

class GameTransactionNotify
