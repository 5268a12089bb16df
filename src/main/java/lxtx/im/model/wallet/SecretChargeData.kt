package lxtx.im.model.wallet

class SecretChargeData
