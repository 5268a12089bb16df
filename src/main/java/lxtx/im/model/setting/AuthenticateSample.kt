package lxtx.im.model.setting

class AuthenticateSample
