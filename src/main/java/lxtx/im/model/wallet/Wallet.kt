package lxtx.im.model.wallet

class Wallet
