package lxtx.im.model.wallet

class RechargeData
