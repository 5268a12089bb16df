package lxtx.im.model.setting

class MeLargeButton
