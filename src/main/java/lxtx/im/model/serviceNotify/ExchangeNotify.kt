package lxtx.im.model.serviceNotify

class ExchangeNotify
