package lxtx.im.model.setting

class MeButton
