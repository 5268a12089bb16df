package lxtx.im.model.serviceNotify

class WithdrawalsNotify
