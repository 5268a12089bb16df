package lxtx.im.model.wallet

class OtherPayInfo
