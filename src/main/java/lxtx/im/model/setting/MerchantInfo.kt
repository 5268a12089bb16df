package lxtx.im.model.setting

class MerchantInfo
