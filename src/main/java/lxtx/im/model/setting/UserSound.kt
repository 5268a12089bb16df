package lxtx.im.model.setting

class UserSound
