package lxtx.im.model.setting

class MeMarginDivider
