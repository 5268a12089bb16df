package lxtx.im.model.wallet

class WithdrawInfo
