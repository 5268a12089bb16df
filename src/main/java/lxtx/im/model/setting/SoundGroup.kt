package lxtx.im.model.setting

class SoundGroup
