package lxtx.im.model.wallet

class VirtualInfo
