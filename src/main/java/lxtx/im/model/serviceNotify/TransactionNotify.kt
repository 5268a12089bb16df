package lxtx.im.model.serviceNotify

class TransactionNotify
