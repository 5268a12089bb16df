package lxtx.im.model.setting

class InfoType
