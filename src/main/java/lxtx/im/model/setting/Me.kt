package lxtx.im.model.setting

class Me
