package lxtx.im.model.setting

class SoundGetter
