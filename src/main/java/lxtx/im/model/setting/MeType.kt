package lxtx.im.model.setting

class MeType
